/*
 * Holds the state behind the key limiter form: which hand holds the limiter, and the limits it
 * started with so the screen can prefill its fields. The server builds it from the held stack and
 * the client builds it from the open packet, and both paths end in the private constructor.
 * applyLimit checks submitted values against the limiter still in that hand, then writes them
 * through KeyLimiterData before closing the menu.
 */
package com.drarezo.lockedhyperbox;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public final class KeyLimiterMenu extends AbstractContainerMenu {
    private final InteractionHand hand;
    private final boolean initialTimeMode;
    private final int initialMinutes;
    private final int initialUses;

    public KeyLimiterMenu(int containerId, Inventory inventory, InteractionHand hand) {
        // On the server side, the starting values come straight from the stack currently in the
        // given hand.
        this(containerId, inventory, hand, KeyLimiterData.isTimeLimited(inventory.f_35978_.m_21120_(hand)), KeyLimiterData.minutes(inventory.f_35978_.m_21120_(hand)), KeyLimiterData.uses(inventory.f_35978_.m_21120_(hand)));
    }

    private KeyLimiterMenu(int containerId, Inventory inventory, InteractionHand hand, boolean initialTimeMode, int initialMinutes, int initialUses) {
        super(LockedHyperbox.KEY_LIMITER_MENU.get(), containerId);
        this.hand = hand; this.initialTimeMode = initialTimeMode; this.initialMinutes = initialMinutes; this.initialUses = initialUses;
    }

    public static KeyLimiterMenu clientMenu(int containerId, Inventory inventory, FriendlyByteBuf buffer) {
        // Byte 0 means main hand and any other value means off hand, matching what KeyLimiterItem
        // writes.
        InteractionHand hand = buffer.readUnsignedByte() == 0 ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
        return new KeyLimiterMenu(containerId, inventory, hand, buffer.readBoolean(), buffer.m_130242_(), buffer.m_130242_());
    }

    public boolean initialTimeMode() { return initialTimeMode; }
    public int initialMinutes() { return initialMinutes; }
    public int initialUses() { return initialUses; }

    public void applyLimit(ServerPlayer player, boolean timeMode, int hours, int minutes, int uses) {
        ItemStack stack = player.m_21120_(hand);
        // Stops silently if the limiter has left that hand since the menu opened.
        if (!stack.m_150930_(LockedHyperbox.KEY_LIMITER.get())) return;
        boolean applied;
        if (timeMode) {
            int total = hours * 60 + minutes;
            // Hours must be 0 to 23 and minutes 0 to 59, and KeyLimiterData must also accept the
            // total. For example, 1 h 30 m gives 90 minutes, while 24 h 0 m is rejected outright.
            applied = hours >= 0 && hours <= 23 && minutes >= 0 && minutes <= 59 && KeyLimiterData.configureTime(stack, total);
            if (!applied) { message(player, "message.locked_hyperbox.limiter_time_invalid"); return; }
        } else {
            applied = KeyLimiterData.configureUses(stack, uses);
            if (!applied) { message(player, "message.locked_hyperbox.limiter_uses_invalid"); return; }
        }
        message(player, "message.locked_hyperbox.limiter_applied");
        // The menu closes only on success; on failure it stays open so the player can correct the
        // values.
        player.m_6915_();
    }

    private static void message(ServerPlayer player, String key) { player.m_5661_(Component.m_237115_(key), true); }
    /**
     * The menu ends as soon as the player dies or the limiter leaves that hand.
     */
    @Override public boolean m_6875_(Player player) { return player.m_6084_() && player.m_21120_(hand).m_150930_(LockedHyperbox.KEY_LIMITER.get()); }
    @Override public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }
}
