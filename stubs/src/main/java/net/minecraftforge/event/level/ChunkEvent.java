// Stand-in for Forge's ChunkEvent: a chunk of a level was loaded.
package net.minecraftforge.event.level;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraftforge.eventbus.api.Event;

public class ChunkEvent extends Event {
    private final Level level;
    private final ChunkAccess chunk;

    public ChunkEvent(Level level, ChunkAccess chunk) { this.level = level; this.chunk = chunk; }
    /**
     * Forge gives a LevelAccessor here, not necessarily a Level.
     */
    public Level getLevel() { return level; }
    public ChunkAccess getChunk() { return chunk; }

    public static class Load extends ChunkEvent { public Load(Level level, ChunkAccess chunk) { super(level, chunk); } }
}
