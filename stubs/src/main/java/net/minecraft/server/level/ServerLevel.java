// Stand-in for Minecraft's ServerLevel: a level with saved data.
package net.minecraft.server.level;

import java.nio.file.Path;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.*;

public class ServerLevel extends Level {
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false, server);
        Path root = server.m_129843_(LevelResource.f_78182_);
        ResourceLocation id = dimension.m_135782_();
        dataStorage = new DimensionDataStorage((dimension.equals(f_46428_) ? root : root.resolve("dimensions").resolve(id.m_135827_()).resolve(id.m_135815_())).resolve("data"));
    }
    public DimensionDataStorage m_8895_() { return dataStorage; }
    /**
     * Sends nothing and always returns 0, while Minecraft returns how many players were sent the
     * particles.
     */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { return 0; }
}
