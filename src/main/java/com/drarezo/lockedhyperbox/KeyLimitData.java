package com.drarezo.lockedhyperbox;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * A key's limit in its tag: an expiry time (epoch milliseconds) or a count of uses left. Reads never
 * create a tag, since they run over every inventory stack. A key that runs out empties its stack and
 * is forgotten by the key ledger, not counted as destroyed.
 */
public final class KeyLimitData {
    private static final String EXPIRES = "locked_hyperbox_expires_at", USES = "locked_hyperbox_uses_left";

    private KeyLimitData() {
    }

    /**
     * 0 when the key has no expiry.
     */
    public static long expiresAt(ItemStack stack) { return stack.m_41782_() ? stack.m_41783_().m_128454_(EXPIRES) : 0L; }
    static void expiresAt(ItemStack stack, long millis) { stack.m_41784_().m_128356_(EXPIRES, millis); }
    public static boolean hasUseLimit(ItemStack stack) { return stack.m_41782_() && stack.m_41783_().m_128441_(USES); }
    public static int usesRemaining(ItemStack stack) { return stack.m_41782_() ? stack.m_41783_().m_128451_(USES) : 0; }
    public static void setUseLimit(ItemStack stack, int uses) { stack.m_41784_().m_128405_(USES, uses); }

    /**
     * Takes one use from a use-limited key; the last use makes the key go away.
     */
    public static void consumeUse(ItemStack key, ServerPlayer player) {
        if (!hasUseLimit(key)) return;
        if (usesRemaining(key) > 1) setUseLimit(key, usesRemaining(key) - 1);
        else discard(key, player.f_8924_, player, "message.locked_hyperbox.key_used_up");
    }

    /**
     * Empties an expired key and tells the player, if one is given (a dropped item has none).
     */
    public static boolean purgeIfExpired(ItemStack stack, MinecraftServer server, ServerPlayer player) {
        long expiresAt = expiresAt(stack);
        if (stack.m_41619_() || expiresAt <= 0L || System.currentTimeMillis() < expiresAt) return false;
        discard(stack, server, player, "message.locked_hyperbox.key_expired");
        return true;
    }

    private static void discard(ItemStack key, MinecraftServer server, ServerPlayer player, String message) {
        KeyLedgerData.get(server).forgetKey(key);
        key.m_41764_(0);
        if (player != null) player.m_5661_(Component.m_237115_(message), false);
    }
}
