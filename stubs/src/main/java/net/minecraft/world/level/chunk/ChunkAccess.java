// Stand-in for Minecraft's ChunkAccess: any chunk.
package net.minecraft.world.level.chunk;

public abstract class ChunkAccess {
}
