// Stand-in for Minecraft's Level: chunks of blocks and block entities, and entities.
package net.minecraft.world.level;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class Level {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    /** The host may remove and re-add a chunk to unload and load it. */
    public final Map<Long, LevelChunk> chunks = new HashMap<>();
    public final List<Entity> entities = new ArrayList<>();
    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    private final MinecraftServer server;

    public Level(ResourceKey<Level> dimension, boolean clientSide, MinecraftServer server) { this.dimension = dimension; this.clientSide = clientSide; this.server = server; }
    public boolean m_5776_() { return clientSide; }
    public ResourceKey<Level> m_46472_() { return dimension; }
    public MinecraftServer m_7654_() { return server; }
    public static long chunkKey(BlockPos pos) { return (long) (pos.m_123341_() >> 4) << 32 | (pos.m_123343_() >> 4) & 0xFFFFFFFFL; }
    public boolean m_46805_(BlockPos pos) { return chunks.containsKey(chunkKey(pos)); }
    /**
     * Creates an empty chunk where none exists, where Minecraft loads or generates it.
     */
    public LevelChunk m_46745_(BlockPos pos) { return chunks.computeIfAbsent(chunkKey(pos), k -> new LevelChunk(this)); }
    /**
     * A position whose chunk is not in the map reads as air instead of being loaded, unlike
     * Minecraft.
     */
    public BlockState m_8055_(BlockPos pos) {
        LevelChunk chunk = chunks.get(chunkKey(pos));
        BlockState state = chunk == null ? null : chunk.states.get(pos);
        return state == null ? Blocks.f_50016_.m_49966_() : state;
    }
    public BlockEntity m_7702_(BlockPos pos) { LevelChunk chunk = chunks.get(chunkKey(pos)); return chunk == null ? null : chunk.m_62954_().get(pos); }
    /**
     * The flags are ignored: no neighbour updates, block callbacks or client sync happen, unlike
     * Minecraft.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        LevelChunk chunk = m_46745_(pos);
        BlockState old = m_8055_(pos);
        if (state.m_60795_()) chunk.states.remove(pos); else chunk.states.put(pos, state);
        if (old.m_60734_() == state.m_60734_() && chunk.m_62954_().containsKey(pos)) return true;
        chunk.m_62954_().remove(pos);
        if (state.m_60734_() instanceof EntityBlock block) {
            BlockEntity blockEntity = block.m_142194_(pos, state);
            if (blockEntity != null) { blockEntity.m_142339_(this); chunk.m_62954_().put(pos, blockEntity); }
        }
        return true;
    }
    public boolean m_7471_(BlockPos pos, boolean moving) { return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3); }
    public boolean m_7967_(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entity.setLevel(this);
        entities.add(entity);
        return true;
    }
    /**
     * No sound is played or sent, unlike Minecraft.
     */
    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { }
}
