package com.drarezo.lockedhyperbox;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DyeableLeatherItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The item form of a key- or password-locked hyperbox. It places Hyperbox's own block, and its
 * lock travels in the block data that HyperboxItemData reads and writes.
 */
public final class SecuredHyperboxBlockItem extends BlockItem implements DyeableLeatherItem {
    private final SecurityMode pendingMode;
    private final int colour;

    /**
     * The stack size is 1: a password set on the item gives it a box id, which must not be shared
     * by several placed boxes.
     */
    public SecuredHyperboxBlockItem(Block block, Properties properties, SecurityMode pendingMode, int colour) {
        super(block, properties.m_41487_(1));
        this.pendingMode = pendingMode;
        this.colour = colour;
    }

    /** A fresh box waiting for setup, in this item's colour. */
    public ItemStack createStack() {
        ItemStack stack = new ItemStack(this);
        HyperboxItemData.security(stack, pendingMode);
        m_41115_(stack, colour);
        return stack;
    }

    // Named after the lock kind, with the keys the crafting recipe names its output with, rather
    // than after Hyperbox's block.
    @Override public Component m_7626_(ItemStack stack) {
        return Component.m_237115_(pendingMode == SecurityMode.PASSWORD_PENDING ? "block.locked_hyperbox.password_hyperbox" : "block.locked_hyperbox.key_hyperbox");
    }

    /**
     * After the block data is loaded, a box whose data names no mode starts in this item's pending
     * mode. The stack itself is left as it is.
     */
    @Override protected boolean m_7274_(BlockPos pos, Level level, @Nullable Player player, ItemStack stack, BlockState state) {
        boolean loaded = super.m_7274_(pos, level, player, stack, state);
        var data = stack.m_41737_("BlockEntityTag");
        if ((data == null || !data.m_128441_(HyperboxItemData.SECURITY)) && level.m_7702_(pos) instanceof SecuredHyperbox secured) {
            secured.lockedHyperbox$setSecurityMode(pendingMode);
            return true;
        }
        return loaded;
    }
}
