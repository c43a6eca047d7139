package com.drarezo.lockedhyperbox;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/**
 * A key limiter's settings in its tag: the mode, the minutes of a time limit and the uses of a use
 * limit. Reads never create a tag.
 */
public final class KeyLimiterData {
    private static final String TIME = "locked_hyperbox_limiter_time", MINUTES = "locked_hyperbox_limiter_minutes",
            USES = "locked_hyperbox_limiter_uses";

    private KeyLimiterData() {
    }

    private static CompoundTag tag(ItemStack stack) { return stack.m_41782_() ? stack.m_41783_() : new CompoundTag(); }

    public static boolean isTimeLimited(ItemStack stack) { return tag(stack).m_128471_(TIME) && minutes(stack) > 0; }
    public static int minutes(ItemStack stack) { return tag(stack).m_128451_(MINUTES); }
    public static int uses(ItemStack stack) { return tag(stack).m_128451_(USES); }
    public static boolean isConfigured(ItemStack stack) { return isTimeLimited(stack) || !tag(stack).m_128471_(TIME) && uses(stack) > 0; }

    /**
     * Accepts 1 to 1439 minutes (the form's 23 h 59 m) and switches to time mode; anything else
     * changes nothing.
     */
    public static boolean configureTime(ItemStack stack, int minutes) {
        if (minutes < 1 || minutes > 1439) return false;
        stack.m_41784_().m_128379_(TIME, true); stack.m_41784_().m_128405_(MINUTES, minutes);
        return true;
    }

    /**
     * Accepts 1 to 999 uses (the form's three digits) and switches to uses mode.
     */
    public static boolean configureUses(ItemStack stack, int uses) {
        if (uses < 1 || uses > 999) return false;
        stack.m_41784_().m_128379_(TIME, false); stack.m_41784_().m_128405_(USES, uses);
        return true;
    }

    /**
     * A time limit makes the key expire that many minutes from now; a use limit gives it that many
     * uses.
     */
    public static void applyToNewKey(ItemStack limiter, ItemStack key) {
        if (isTimeLimited(limiter)) KeyLimitData.expiresAt(key, System.currentTimeMillis() + minutes(limiter) * 60_000L);
        else if (isConfigured(limiter)) KeyLimitData.setUseLimit(key, uses(limiter));
    }
}
