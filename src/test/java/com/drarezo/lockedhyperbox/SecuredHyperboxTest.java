/*
 * Plays locked hyperboxes through the test host as a player would: crafting them, placing them,
 * setting up a key lock by using one, and breaking one and placing its drop again. Tests share the
 * inherited player, pos and helpers; one swaps in a second player and fills the inventory, and
 * puts the owner back before the steps that need them.
 */
package com.drarezo.lockedhyperbox;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** Issue 3: crafting, placing, key setup and breaking of locked hyperboxes (jobs 2, 3, 4, 18). */
class SecuredHyperboxTest extends JobTest {
    @Test
    void craftsPendingBoxesButNotFromSecuredOnesOrWhenSwitchedOff() {
        ItemStack key = craftLockedBox(false), password = craftLockedBox(true);
        assertSame(LockedHyperbox.KEY_LOCKED_HYPERBOX.get(), key.m_41720_());
        assertEquals(SecurityMode.KEY_PENDING, HyperboxItemData.security(key));
        assertSame(LockedHyperbox.PASSWORD_LOCKED_HYPERBOX.get(), password.m_41720_());
        assertEquals(SecurityMode.PASSWORD_PENDING, HyperboxItemData.security(password));
        // A finished key box surrounded by gold must craft nothing, so secured boxes cannot be
        // crafted again.
        assertTrue(HOST.craft(player, 3, null, gold(), null, gold(), key, gold(), null, gold(), null).m_41619_());
        AddonConfig.KEY_LOCKED.set(false);
        assertTrue(craftLockedBox(false).m_41619_());
    }

    @Test
    void placingGivesNewIdAndPlacerAsOwner() {
        hold(craftLockedBox(false));
        useOn(false);
        hold(craftLockedBox(false));
        useOn(pos.m_121945_(Direction.EAST), false);
        assertFalse(box().lockedHyperbox$getBoxId().isEmpty());
        assertNotEquals(box().lockedHyperbox$getBoxId(), box(pos.m_121945_(Direction.EAST)).lockedHyperbox$getBoxId());
        assertEquals(player.m_20148_(), box().lockedHyperbox$getOwner());
        assertEquals(SecurityMode.KEY_PENDING, box().lockedHyperbox$getSecurityMode());
    }

    @Test
    void keySetupByOwnerOnlyWithMasterKeyHeldWhileInventoryIsFull() {
        hold(craftLockedBox(false));
        useOn(false);
        useOn(false);
        assertLastMessage("setup_required");
        ServerPlayer owner = player;
        player = HOST.player("stranger" + pos.m_123341_());
        useOn(true);
        assertLastMessage("not_owner");
        player = owner;
        // Filling all 36 main slots leaves no room for the master key that setup hands out.
        for (int slot = 0; slot < 36; slot++) player.m_150109_().m_6836_(slot, gold());
        useOn(true);
        // The space message is second to last, so setup sends one more message after it.
        assertEquals("message.locked_hyperbox.key_held_for_space", ((MutableComponent) player.messages.get(player.messages.size() - 2)).key());
        assertEquals(SecurityMode.KEY_LOCKED, box().lockedHyperbox$getSecurityMode());
        assertTrue(findInInventory(LockedHyperbox.MASTER_KEY.get()).m_41619_());
        // Freeing one slot and ticking lets the held key arrive; it must then be linked to this
        // box's id.
        player.m_150109_().m_6836_(5, ItemStack.f_41583_);
        HOST.tick(20);
        assertEquals(box().lockedHyperbox$getBoxId(), LinkedKeyItem.linkedBox(findInInventory(LockedHyperbox.MASTER_KEY.get())));
    }

    @Test
    void brokenBoxDropsItsLockAndPlacesItBack() {
        keyBox();
        // A non-default revision checks that the revision survives the break as well.
        box().lockedHyperbox$setLockRevision(2);
        assertRestored(pos, LockedHyperbox.KEY_LOCKED_HYPERBOX.get());
        BlockPos east = pos.m_121945_(Direction.EAST);
        hold(craftLockedBox(true));
        useOn(east, false);
        // Setting the hash and mode directly locks the box without going through the password
        // screen.
        box(east).lockedHyperbox$setPasswordHash("hash");
        box(east).lockedHyperbox$setSecurityMode(SecurityMode.PASSWORD_LOCKED);
        assertRestored(east, LockedHyperbox.PASSWORD_LOCKED_HYPERBOX.get());
    }

    private void assertRestored(BlockPos at, Item item) {
        // The lock fields are captured before breaking, then compared after the drop is placed
        // back at the same spot.
        String lock = lock(box(at));
        ItemStack drop = HOST.breakBlock(player, at).get(0).m_32055_();
        assertNull(box(at));
        assertSame(item, drop.m_41720_());
        hold(drop);
        useOn(at, false);
        assertEquals(lock, lock(box(at)));
    }

    /**
     * Joins id, mode, owner, revision and hash into one string, so equal strings mean all five
     * matched.
     */
    private static String lock(SecuredHyperbox box) {
        return box.lockedHyperbox$getBoxId() + box.lockedHyperbox$getSecurityMode() + box.lockedHyperbox$getOwner()
                + box.lockedHyperbox$getLockRevision() + box.lockedHyperbox$getPasswordHash();
    }
}
