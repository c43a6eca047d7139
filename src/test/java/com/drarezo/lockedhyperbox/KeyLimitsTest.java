/*
 * Tests the key limiter: crafting it around a master key, filling its form on the client screen,
 * and the use- and time-limited keys it produces. Forms are filled by submit, which writes values
 * into the screen's edit boxes in widget order and presses the last button; a refused value leaves
 * the limiter menu open. Limited keys are crafted from a master key, a configured limiter and a
 * third item, and the master key and limiter are given back. The later tests check that a limited
 * key counts down its uses, and that an expired key is removed from the inventory, rings, the
 * hand, dropped entities and box use.
 */
package com.drarezo.lockedhyperbox;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import org.junit.jupiter.api.Test;

/** Issue 5, jobs 7 and 8: the key limiter's form and the keys it limits. */
class KeyLimitsTest extends JobTest {
    /**
     * Kept as a field so tests can read the slots after crafting. expired() relies on grid[0]
     * still holding the master key from an earlier limitedKey call.
     */
    ItemStack[] grid;

    /** Fills the current screen's boxes in order and presses its last button. */
    static void submit(String... values) {
        // Values fill edit boxes in widget order, and any edit box past the last value is left
        // untouched. Only the last Button found is pressed, so a screen with no button makes
        // `last` null.
        int i = 0;
        Button last = null;
        for (AbstractWidget w : Minecraft.m_91087_().f_91080_.widgets) {
            if (w instanceof EditBox box && i < values.length) box.m_94144_(values[i++]);
            if (w instanceof Button b) last = b;
        }
        last.m_5691_();
    }

    void openForm() {
        // Clearing the screen first means the following assertion proves that this use opened a
        // new limiter screen.
        Minecraft.m_91087_().f_91080_ = null;
        HOST.useItem(player, InteractionHand.MAIN_HAND);
        assertTrue(player.f_36096_ instanceof KeyLimiterMenu && Minecraft.m_91087_().f_91080_ instanceof KeyLimiterScreen);
    }

    void assertRefused(String message) {
        assertLastMessage(message);
        assertTrue(player.f_36096_ instanceof KeyLimiterMenu);
    }

    @Test
    void limiterIsCraftedAndConfiguredThroughItsForm() {
        // Eight of one item surround the master key in the centre. After crafting, slot 4 is
        // checked to still hold the master key.
        grid = new ItemStack[9];
        for (int i = 0; i < 9; i++) grid[i] = stack(Items.f_42594_, 1);
        grid[4] = keyBox();
        hold(HOST.craft(player, 3, grid));
        assertTrue(held().m_150930_(LockedHyperbox.KEY_LIMITER.get()) && grid[4].m_150930_(LockedHyperbox.MASTER_KEY.get()));
        openForm();
        // "0" is below the minimum of one use and is refused. "300" is accepted and stored.
        submit("0");
        assertRefused("limiter_uses_invalid");
        submit("300");
        assertEquals(300, KeyLimiterData.uses(held()));
        assertSame(player.f_36095_, player.f_36096_);
        openForm();
        ((Button) Minecraft.m_91087_().f_91080_.widgets.get(1)).m_5691_();
        submit("", "24", "0");
        assertRefused("limiter_time_invalid");
        submit("", "1", "30");
        assertTrue(KeyLimiterData.isTimeLimited(held()));
        assertEquals(90, KeyLimiterData.minutes(held()));
    }

    ItemStack limitedKey(ItemStack master, boolean time) {
        ItemStack limiter = stack(LockedHyperbox.KEY_LIMITER.get(), 1);
        // The limiter is set to either 90 minutes or 2 uses.
        if (time) KeyLimiterData.configureTime(limiter, 90); else KeyLimiterData.configureUses(limiter, 2);
        grid = new ItemStack[] {master, limiter, stack(Items.f_42416_, 1)};
        ItemStack key = HOST.craft(player, 3, grid);
        // The master key and limiter come back in their slots, while the third ingredient is
        // consumed.
        assertTrue(grid[0].m_150930_(LockedHyperbox.MASTER_KEY.get()) && grid[1].m_150930_(LockedHyperbox.KEY_LIMITER.get()) && grid[2].m_41619_());
        return key;
    }

    void assertTooltip(ItemStack key, String line) {
        List<Component> lines = new ArrayList<>();
        // Line index 1 of the tooltip carries the limit, for example uses[2] or minutes[90].
        key.m_41720_().m_7373_(key, HOST.overworld, lines, TooltipFlag.NORMAL);
        assertEquals("tooltip.locked_hyperbox.key." + line, lines.get(1).getString());
    }

    /** Uses the box unsneaked; true if it let the player in (who is then put back). */
    boolean opens() {
        useOn(false);
        // Any level other than the overworld counts as being inside the box.
        boolean in = player.m_9236_() != HOST.overworld;
        player.m_8999_(HOST.overworld, 0.5, 0, 0.5, 0, 0);
        return in;
    }

    @Test
    void useLimitedKeyCountsDown() {
        ItemStack key = limitedKey(keyBox(), false);
        assertTooltip(key, "uses[2]");
        // With 2 uses, the first entry leaves 1. The second entry still succeeds but spends the
        // last use, sends key_used_up and removes the key, so a third attempt fails.
        player.m_150109_().m_36054_(key);
        assertTrue(opens());
        assertEquals(1, KeyLimitData.usesRemaining(findInInventory(LockedHyperbox.KEY.get())));
        assertTrue(opens());
        assertLastMessage("key_used_up");
        assertTrue(findInInventory(LockedHyperbox.KEY.get()).m_41619_());
        assertFalse(opens());
    }

    ItemStack expired() {
        ItemStack key = limitedKey(grid[0], true);
        // An expiry of 1, long before the current time, makes the key count as expired.
        key.m_41783_().m_128356_("locked_hyperbox_expires_at", 1L);
        return key;
    }

    @Test
    void expiredKeysGoAway() {
        // This first limitedKey call also fills `grid`, which each later expired() call reads.
        assertTooltip(limitedKey(keyBox(), true), "minutes[90]");
        ItemStack ring = stack(LockedHyperbox.KEY_RING.get(), 1);
        NonNullList<ItemStack> keys = KeyRingItem.contents(ring);
        keys.set(0, expired());
        KeyRingItem.save(ring, keys);
        player.m_150109_().m_36054_(ring);
        player.m_150109_().m_36054_(expired());
        // Within twenty ticks, expired keys are removed both loose in the inventory and inside a
        // ring, with key_expired.
        HOST.tick(20);
        assertLastMessage("key_expired");
        assertTrue(findInInventory(LockedHyperbox.KEY.get()).m_41619_());
        assertTrue(KeyRingItem.contents(findInInventory(LockedHyperbox.KEY_RING.get())).stream().allMatch(ItemStack::m_41619_));
        // An expired key is also removed when used from the hand and when dropped, where the
        // entity's stack is empty. When it is carried to the box, the box refuses with
        // key_required and the key is removed.
        hold(expired());
        HOST.useItem(player, InteractionHand.MAIN_HAND);
        assertTrue(held().m_41619_());
        assertTrue(HOST.drop(player, expired()).m_32055_().m_41619_());
        player.m_150109_().m_36054_(expired());
        assertFalse(opens());
        assertLastMessage("key_required");
        assertTrue(findInInventory(LockedHyperbox.KEY.get()).m_41619_());
    }

    @Test
    void limiterAcceptsOnlyItsRanges() {
        ItemStack limiter = stack(LockedHyperbox.KEY_LIMITER.get(), 1);
        // Uses are accepted from 1 to 999 and minutes from 1 to 1439. The refused calls leave the
        // last accepted values, 1439 and 999, in place, with time mode still selected.
        assertTrue(KeyLimiterData.configureUses(limiter, 1) && KeyLimiterData.configureTime(limiter, 1));
        assertTrue(KeyLimiterData.configureUses(limiter, 999) && KeyLimiterData.configureTime(limiter, 1439));
        assertFalse(KeyLimiterData.configureTime(limiter, 0) || KeyLimiterData.configureTime(limiter, 1440)
                || KeyLimiterData.configureUses(limiter, 0) || KeyLimiterData.configureUses(limiter, 1000));
        assertTrue(KeyLimiterData.isTimeLimited(limiter));
        assertEquals(List.of(1439, 999), List.of(KeyLimiterData.minutes(limiter), KeyLimiterData.uses(limiter)));
    }
}
