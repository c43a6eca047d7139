// Stand-in for Minecraft's MinecraftServer: levels, players, ticks, world folder.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    /** A new dimension: put a new ServerLevel here. */
    public final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final Path worldPath;
    public int tickCount;

    /**
     * Only the overworld is created, while Minecraft also makes the nether and the end at startup.
     */
    public MinecraftServer(Path worldPath) { this.worldPath = worldPath; levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_)); }
    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    public PlayerList m_6846_() { return playerList; }
    public int m_129921_() { return tickCount; }
    public Path m_129843_(LevelResource resource) { return worldPath.resolve(resource.id()).normalize(); }
    public void saveAll() { for (ServerLevel level : levels.values()) level.m_8895_().save(); }
}
