package com.drarezo.lockedhyperbox;

import commoble.hyperbox.Hyperbox;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/**
 * Reads and writes the lock state in a hyperbox item's block data (its BlockEntityTag), which a
 * placed block item loads into the new block entity. Reads never create a tag; writes do.
 */
public final class HyperboxItemData {
    public static final String BOX_ID = "locked_hyperbox_box_id", SECURITY = "locked_hyperbox_security",
            PASSWORD = "locked_hyperbox_password", OWNER = "locked_hyperbox_owner", REVISION = "locked_hyperbox_lock_revision";
    private static final String BLOCK_DATA = "BlockEntityTag";

    private HyperboxItemData() {
    }

    public static boolean isHyperbox(ItemStack stack) {
        return stack.m_150930_(Hyperbox.INSTANCE.hyperboxItem.get()) || stack.m_150930_(LockedHyperbox.KEY_LOCKED_HYPERBOX.get())
                || stack.m_150930_(LockedHyperbox.PASSWORD_LOCKED_HYPERBOX.get());
    }

    /** The live block data, created when missing; changes to it change the stack. */
    public static CompoundTag blockData(ItemStack stack) { return stack.m_41698_(BLOCK_DATA); }

    // A missing tag reads through a detached empty one, so nothing is added to the stack.
    private static CompoundTag read(ItemStack stack) { CompoundTag tag = stack.m_41737_(BLOCK_DATA); return tag == null ? new CompoundTag() : tag; }

    public static SecurityMode security(ItemStack stack) { return SecurityMode.byOrdinal(read(stack).m_128451_(SECURITY)); }
    public static void security(ItemStack stack, SecurityMode mode) { blockData(stack).m_128405_(SECURITY, mode.ordinal()); }
    public static String boxId(ItemStack stack) { return read(stack).m_128461_(BOX_ID); }
    public static void boxId(ItemStack stack, String boxId) { blockData(stack).m_128359_(BOX_ID, boxId); }
    public static void owner(ItemStack stack, UUID owner) { blockData(stack).m_128362_(OWNER, owner); }
    public static void password(ItemStack stack, String hash) { blockData(stack).m_128359_(PASSWORD, hash); }
}
