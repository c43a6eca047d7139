// Stand-in for Hyperbox's dyeable block item: its dye colour (or the colour in its BlockEntityTag) passes to the placed box.
package commoble.hyperbox.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class HyperboxBlockItem extends BlockItem implements DyeableLeatherItem {
    public HyperboxBlockItem(Block block, Properties properties) { super(block, properties); }

    /** The dye colour first, else the colour of the box data the item carries. */
    @Override public int m_41121_(ItemStack stack) {
        CompoundTag display = stack.m_41737_("display"), data = stack.m_41737_("BlockEntityTag");
        boolean dyed = display != null && display.m_128425_("color", 99);
        return !dyed && data != null && data.m_128425_(HyperboxBlockEntity.COLOR, 99) ? data.m_128451_(HyperboxBlockEntity.COLOR) : DyeableLeatherItem.super.m_41121_(stack);
    }

    @Override protected boolean m_7274_(BlockPos pos, Level level, Player player, ItemStack stack, BlockState state) {
        boolean changed = super.m_7274_(pos, level, player, stack, state);
        if (!(level.m_7702_(pos) instanceof HyperboxBlockEntity box)) return changed;
        box.setColor(m_41121_(stack));
        CompoundTag display = stack.m_41737_("display");
        if (display != null && display.m_128441_("Name")) box.setName(display.m_128461_("Name"));
        return true;
    }
}
