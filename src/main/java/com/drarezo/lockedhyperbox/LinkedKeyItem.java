/*
 * Keeps a key's box link, binding flag, instance id and lock revision in the stack's tag under
 * fixed locked_hyperbox_* keys, through static accessors that work on any stack. One item class
 * serves both plain and master keys, told apart by the master flag. The use handler, the display
 * name and the tooltip read these values together with KeyLimitData's expiry time and use limit.
 */
package com.drarezo.lockedhyperbox;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public final class LinkedKeyItem extends Item {
    private final boolean master;

    public LinkedKeyItem(Properties properties, boolean master) {
        super(properties.m_41487_(1));
        this.master = master;
    }

    public boolean isMaster() {
        return this.master;
    }

    public static String linkedBox(ItemStack stack) {
        return stack.m_41784_().m_128461_("locked_hyperbox_linked_box");
    }

    public static void link(ItemStack stack, String boxId) {
        stack.m_41784_().m_128359_("locked_hyperbox_linked_box", boxId);
    }

    /**
     * Checks the stored flag alone and ignores the BOUND_MASTER_KEYS setting; isBoundMaster below
     * also requires that setting.
     */
    public static boolean isRawBoundMaster(ItemStack stack) {
        return stack.m_150930_(LockedHyperbox.MASTER_KEY.get()) && isRawBound(stack);
    }

    public static boolean isBoundMaster(ItemStack stack) {
        return stack.m_150930_(LockedHyperbox.MASTER_KEY.get()) && isBound(stack);
    }

    public static boolean isRawBound(ItemStack stack) {
        return stack.m_41784_().m_128471_("locked_hyperbox_bound_master");
    }

    /**
     * Needs all three: the config option on, an item of this class, and the stored flag. Turning
     * the option off hides the flag from every caller of this method without erasing it from the
     * stack.
     */
    public static boolean isBound(ItemStack stack) {
        return AddonConfig.BOUND_MASTER_KEYS.get()
                && stack.m_41720_() instanceof LinkedKeyItem
                && isRawBound(stack);
    }

    /**
     * Unbinding removes the entry instead of writing false, and touches nothing when m_41782_
     * reports false.
     */
    public static void setBound(ItemStack stack, boolean bound) {
        if (bound) {
            stack.m_41784_().m_128379_("locked_hyperbox_bound_master", true);
        } else if (stack.m_41782_()) {
            stack.m_41783_().m_128473_("locked_hyperbox_bound_master");
        }
    }

    public static String keyInstance(ItemStack stack) {
        return stack.m_41784_().m_128461_("locked_hyperbox_key_instance");
    }

    public static String assignNewKeyInstance(ItemStack stack) {
        String id = UUID.randomUUID().toString();
        stack.m_41784_().m_128359_("locked_hyperbox_key_instance", id);
        return id;
    }

    /**
     * An empty id counts as unassigned: the first call stores a random UUID and later calls return
     * that same string.
     */
    public static String ensureKeyInstance(ItemStack stack) {
        String id = keyInstance(stack);
        return id.isEmpty() ? assignNewKeyInstance(stack) : id;
    }

    /**
     * A stack for which m_41782_ is false reads as revision 0 without m_41783_ being called.
     */
    public static int lockRevision(ItemStack stack) {
        return stack.m_41782_() ? stack.m_41783_().m_128451_("locked_hyperbox_lock_revision") : 0;
    }

    /**
     * Zero and negative revisions remove the entry rather than being written.
     */
    public static void lockRevision(ItemStack stack, int revision) {
        if (revision > 0) {
            stack.m_41784_().m_128405_("locked_hyperbox_lock_revision", revision);
        } else if (stack.m_41782_()) {
            stack.m_41783_().m_128473_("locked_hyperbox_lock_revision");
        }
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        if (isBound(stack)) {
            return Component.m_237115_(this.master ? "item.locked_hyperbox.master_key.bound" : "item.locked_hyperbox.key.bound");
        }
        return super.m_7626_(stack);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.m_5776_() && player instanceof ServerPlayer serverPlayer
                && KeyLimitData.purgeIfExpired(stack, serverPlayer.f_8924_, serverPlayer)) {
            return InteractionResultHolder.m_19096_(stack);
        }
        return InteractionResultHolder.m_19098_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        if (!linkedBox(stack).isEmpty()) {
            tooltip.add(Component.m_237115_("tooltip.locked_hyperbox.linked").m_130940_(ChatFormatting.GRAY));
        }
        if (isBound(stack)) {
            tooltip.add(Component.m_237115_("tooltip.locked_hyperbox.bound").m_130940_(ChatFormatting.GOLD));
        }
        long expiresAt = KeyLimitData.expiresAt(stack);
        if (expiresAt > 0L) {
            // Rounds the remaining milliseconds up to whole minutes and floors at zero: 90,000 ms
            // left gives (90,000 + 59,999) / 60,000 = 2, 1 ms left gives 1, and a key 120,000 ms
            // past expiry gives -60,001 / 60,000 = -1, clamped to 0.
            long remaining = Math.max(0L, (expiresAt - System.currentTimeMillis() + 59_999L) / 60_000L);
            tooltip.add(Component.m_237110_("tooltip.locked_hyperbox.key.minutes", remaining).m_130940_(ChatFormatting.AQUA));
        } else if (KeyLimitData.hasUseLimit(stack)) {
            tooltip.add(Component.m_237110_("tooltip.locked_hyperbox.key.uses", KeyLimitData.usesRemaining(stack)).m_130940_(ChatFormatting.AQUA));
        }
        if (expiresAt > 0L || KeyLimitData.hasUseLimit(stack)) {
            tooltip.add(Component.m_237115_("tooltip.locked_hyperbox.key.limit_immutable").m_130940_(ChatFormatting.DARK_GRAY));
        }
    }
}
