// Stand-in for Forge's BlockEvent: block placement and breaking at a position of a level (cancelable).
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

public class BlockEvent extends Event {
    private final Level level;
    private final BlockPos pos;

    public BlockEvent(Level level, BlockPos pos) { this.level = level; this.pos = pos; }
    public Level getLevel() { return level; }
    public BlockPos getPos() { return pos; }
    /**
     * Forge makes only some subclasses cancelable, such as these two; here every BlockEvent is.
     */
    @Override public boolean isCancelable() { return true; }

    public static class EntityPlaceEvent extends BlockEvent {
        private final Entity entity;

        public EntityPlaceEvent(Level level, BlockPos pos, Entity entity) { super(level, pos); this.entity = entity; }
        public Entity getEntity() { return entity; }
    }

    public static class BreakEvent extends BlockEvent {
        private final Player player;

        public BreakEvent(Level level, BlockPos pos, Player player) { super(level, pos); this.player = player; }
        public Player getPlayer() { return player; }
    }
}
