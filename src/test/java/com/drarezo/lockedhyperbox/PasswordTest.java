/*
 * Tests password boxes: setup by the owner only through the password screen, a password set on the
 * item before placing, entry with a wait after a wrong guess, and size upgrades approved by the
 * password. Screen input goes through KeyLimitsTest.submit after checking that a PasswordScreen is
 * open; setup screens take the password twice and entry screens once. Stored hashes are compared
 * with PasswordUtil.hash using the box id as the first argument, so one password gives different
 * hashes on different boxes.
 */
package com.drarezo.lockedhyperbox;

import static org.junit.jupiter.api.Assertions.*;

import commoble.hyperbox.blocks.HyperboxBlockEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.sizeupgrades.SizeUpgrades;

/** Issue 6, jobs 13 to 16: password setup, access and size upgrades through the password screen. */
class PasswordTest extends JobTest {
    /**
     * Clearing the screen before each test makes enter's instanceof check prove that a new screen
     * opened.
     */
    @BeforeEach
    void noScreen() { Minecraft.m_91087_().f_91080_ = null; }

    void enter(String... values) {
        assertTrue(Minecraft.m_91087_().f_91080_ instanceof PasswordScreen);
        KeyLimitsTest.submit(values);
    }

    /** Places a password box and stands next to it. */
    void place() {
        hold(craftLockedBox(true));
        useOn(false);
        // The player is put one block above the box's centre; for example, a box at (8, 64, 0)
        // gives (8.5, 65, 0.5).
        player.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5);
    }

    void passwordBox() {
        place();
        useOn(true);
        enter("abc", "abc");
    }

    void assertLocked(String boxId) {
        assertEquals(SecurityMode.PASSWORD_LOCKED, box().lockedHyperbox$getSecurityMode());
        assertEquals(PasswordUtil.hash(boxId, "abc"), box().lockedHyperbox$getPasswordHash());
    }

    @Test
    void ownerSetsPasswordOnPlacedBox() {
        place();
        ServerPlayer owner = player;
        // A stranger is refused with not_owner. For the owner, a mismatched confirmation gives
        // password_mismatch and a blank password gives password_invalid. The box stays
        // PASSWORD_PENDING until a valid matching pair is entered.
        player = HOST.player("stranger" + pos.m_123341_());
        useOn(true);
        assertLastMessage("not_owner");
        player = owner;
        useOn(true);
        enter("abc", "abd");
        assertLastMessage("password_mismatch");
        useOn(true);
        enter(" ", " ");
        assertLastMessage("password_invalid");
        assertEquals(SecurityMode.PASSWORD_PENDING, box().lockedHyperbox$getSecurityMode());
        useOn(true);
        enter("abc", "abc");
        assertLocked(box().lockedHyperbox$getBoxId());
    }

    @Test
    void passwordSetOnItemCarriesToPlacedBox() {
        // A sneaking use of the item in the air opens setup. The item then stores the locked mode
        // and a box id, and the placed box's hash is computed with that same id.
        hold(craftLockedBox(true));
        player.m_20260_(true);
        HOST.useItem(player, InteractionHand.MAIN_HAND);
        player.m_20260_(false);
        enter("abc", "abc");
        assertEquals(SecurityMode.PASSWORD_LOCKED, HyperboxItemData.security(held()));
        String boxId = HyperboxItemData.boxId(held());
        useOn(false);
        assertLocked(boxId);
    }

    @Test
    void passwordOpensBoxWithThrottle() {
        passwordBox();
        // After a wrong guess, even the right password is answered with password_wait and the
        // player stays out. After twenty ticks it lets the player in.
        useOn(false);
        enter("abd");
        assertLastMessage("password_wrong");
        useOn(false);
        enter("abc");
        assertLastMessage("password_wait");
        assertSame(HOST.overworld, player.m_9236_());
        HOST.tick(20);
        useOn(false);
        enter("abc");
        assertNotSame(HOST.overworld, player.m_9236_());
    }

    @Test
    void passwordLetsSizeUpgradeGoAhead() {
        passwordBox();
        // A sneaking use with a tablet asks for the password, then raises the tier to 3 and uses
        // up the tablet. A second tier-3 tablet gives upgrade_unavailable.
        hold(SizeUpgrades.tablet(3));
        useOn(true);
        enter("abc");
        assertEquals(3, ((HyperboxBlockEntity) box()).getUpgradeTier());
        assertTrue(held().m_41619_());
        HOST.tick(20);
        hold(SizeUpgrades.tablet(3));
        useOn(true);
        enter("abc");
        assertLastMessage("upgrade_unavailable");
    }

    @Test
    void passwordRules() {
        // A blank password and one of 33 characters are invalid, while 32 characters is valid.
        // Hashes differ by box id, and matches fails for a wrong password or an empty stored hash.
        assertFalse(PasswordUtil.valid(" ") || PasswordUtil.valid("a".repeat(33)));
        assertTrue(PasswordUtil.valid("a".repeat(32)));
        String hash = PasswordUtil.hash("1", "pw");
        assertNotEquals(hash, PasswordUtil.hash("2", "pw"));
        assertTrue(PasswordUtil.matches("1", "pw", hash));
        assertFalse(PasswordUtil.matches("1", "px", hash) || PasswordUtil.matches("1", "pw", ""));
    }
}
