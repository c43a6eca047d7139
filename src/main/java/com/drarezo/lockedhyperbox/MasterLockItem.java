package com.drarezo.lockedhyperbox;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Rekeys its box. The box link and lock revision are the master key's (LinkedKeyItem's tags, set
 * by MasterLockRecipe); after a rekey the lock waits, pending, until AddonEvents turns it into the
 * new master key.
 */
public final class MasterLockItem extends Item {
    private static final String PENDING = "locked_hyperbox_pending_master";
    private static final String READY = "locked_hyperbox_pending_master_ready";

    public MasterLockItem(Properties properties) { super(properties.m_41487_(1)); }

    public static void markPending(ItemStack stack, int revision, long readyAtMillis) {
        CompoundTag tag = stack.m_41784_();
        tag.m_128405_(PENDING, revision);
        tag.m_128356_(READY, readyAtMillis);
    }

    // Checked on every inventory stack and dropped item, so these reads never create a tag.
    public static boolean isPending(ItemStack stack) {
        return stack.m_41720_() instanceof MasterLockItem && stack.m_41782_() && stack.m_41783_().m_128441_(PENDING);
    }

    public static boolean isReady(ItemStack stack, long nowMillis) {
        return isPending(stack) && stack.m_41783_().m_128454_(READY) <= nowMillis;
    }

    /** The revision the finished master key gets; 0 when nothing is pending. */
    public static int pendingRevision(ItemStack stack) {
        return stack.m_41782_() ? stack.m_41783_().m_128451_(PENDING) : 0;
    }
}
