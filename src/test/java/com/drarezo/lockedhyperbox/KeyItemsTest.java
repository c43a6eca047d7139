/*
 * Runs three locked-box items end to end through the shared helpers: a master lock crafted from a
 * master key, an upgrade key crafted from a master key and a size tablet, and the unlocker. Each
 * test sets up a key box at the per-test spot, sometimes switches to a second player so ownership
 * can change, and uses the item on the box while sneaking. It then checks the box entity's
 * revision, owner, tier, hash or security mode and the translation key of the last chat message.
 * Refusals are tried on a password box, a box of another link and a plain hyperbox, and each item
 * is checked to be kept or used up.
 */
package com.drarezo.lockedhyperbox;

import static org.junit.jupiter.api.Assertions.*;

import commoble.hyperbox.Hyperbox;
import commoble.hyperbox.blocks.HyperboxBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import standin.sizeupgrades.SizeUpgrades;

/** Issue 4: master lock, upgrade key and unlocker (jobs 11, 12, 17). */
class KeyItemsTest extends JobTest {
    @Test
    void masterLockRekeysAndBecomesTheNewMasterKey() throws InterruptedException {
        // Two locks are crafted from the same master key. `lock` is applied first, which leaves
        // `stale` carrying the old revision, so using it afterwards must be refused with
        // master_lock_wrong_box.
        ItemStack old = keyBox(), lock = HOST.craft(player, 2, old.m_41777_(), stack(Items.f_41912_, 1)),
                stale = HOST.craft(player, 2, old.m_41777_(), stack(Items.f_41912_, 1));
        assertSame(LockedHyperbox.MASTER_LOCK.get(), lock.m_41720_());
        // A new player, named after the spot's x coordinate so names differ across tests, applies
        // the lock. The later owner assertion shows that the lock hands the box to whoever uses
        // it.
        player = HOST.player("stranger" + pos.m_123341_());
        hold(lock);
        useOn(true);
        // Applying the lock raises the box's lock revision to 1.
        assertEquals(1, box().lockedHyperbox$getLockRevision());
        assertEquals(player.m_20148_(), box().lockedHyperbox$getOwner());
        // The held stack is read only after a real-time wait and one server tick. The assertions
        // that follow expect it to be a master key at revision 1 by then.
        Thread.sleep(460);
        HOST.tick(1);
        ItemStack master = held();
        assertEquals(1, LinkedKeyItem.lockRevision(master));
        hold(stale);
        useOn(true);
        assertLastMessage("master_lock_wrong_box");
        // This copy keeps revision 1 but is relinked to box id "other", so a lock crafted from it
        // is refused in the same way as the stale one.
        ItemStack other = master.m_41777_();
        LinkedKeyItem.link(other, "other");
        hold(HOST.craft(player, 2, other, stack(Items.f_41912_, 1)));
        useOn(true);
        assertLastMessage("master_lock_wrong_box");
        // A password box is placed one block above the key box. A lock made from the valid master
        // key is refused there with master_lock_requires_key_box.
        hold(craftLockedBox(true));
        useOn(pos.m_121945_(Direction.UP), false);
        hold(HOST.craft(player, 2, master.m_41777_(), stack(Items.f_41912_, 1)));
        useOn(pos.m_121945_(Direction.UP), true);
        assertLastMessage("master_lock_requires_key_box");
        // After the rekey, the original master key no longer opens the box (key_required). The new
        // master key moves the player out of the overworld into the box.
        hold(old);
        useOn(false);
        assertLastMessage("key_required");
        hold(master);
        useOn(false);
        assertNotSame(HOST.overworld, player.m_9236_());
    }

    @Test
    void upgradeKeyAloneUpgradesItsKeyLockedBox() {
        // The east spot gets its own key box first, so that a box with a different link exists.
        // `pos` is then restored so that the second keyBox() call builds the home box.
        BlockPos home = pos, east = pos.m_121945_(Direction.EAST), up = pos.m_121945_(Direction.UP);
        pos = east;
        keyBox();
        pos = home;
        // After crafting, grid slot 0 is checked to still hold a master key, so the master key is
        // given back rather than consumed. The crafted key carries tier 3 from the tablet.
        ItemStack[] grid = {keyBox().m_41777_(), SizeUpgrades.tablet(3)};
        ItemStack key = HOST.craft(player, 2, grid);
        assertSame(LockedHyperbox.MASTER_KEY.get(), grid[0].m_41720_());
        assertEquals(3, key.m_41783_().m_128451_(SizeUpgrades.TIER));
        // A bare tablet used while sneaking is refused with upgrade_key_required.
        hold(SizeUpgrades.tablet(3));
        useOn(true);
        assertLastMessage("upgrade_key_required");
        // Copies are used against the east box (other link) and the password box above, so `key`
        // itself is kept for the last step. Neither attempt changes the home box, which stays at
        // tier 1.
        hold(key.m_41777_());
        useOn(east, true);
        assertLastMessage("upgrade_key_wrong_box");
        hold(craftLockedBox(true));
        useOn(up, false);
        hold(key.m_41777_());
        useOn(up, true);
        assertLastMessage("upgrade_key_requires_key_box");
        assertEquals(1, ((HyperboxBlockEntity) box()).getUpgradeTier());
        // Used on its own box, the key raises the tier from 1 to 3 and is used up, leaving the
        // main hand empty.
        hold(key);
        useOn(true);
        assertEquals(3, ((HyperboxBlockEntity) box()).getUpgradeTier());
        assertTrue(held().m_41619_());
    }

    @Test
    void unlockerRestoresAccessOnSecuredBoxesOnly() {
        keyBox();
        // The revision is forced to 2 so the test can check that the unlocker issues a master key
        // at the box's current revision.
        box().lockedHyperbox$setLockRevision(2);
        player = HOST.player("stranger" + pos.m_123341_());
        hold(stack(LockedHyperbox.HYPERBOX_UNLOCKER.get(), 1));
        useOn(true);
        // The stranger receives a master key linked to this box's id at revision 2 and becomes the
        // owner, and no unlocker is left in the inventory.
        ItemStack master = findInInventory(LockedHyperbox.MASTER_KEY.get());
        assertEquals(box().lockedHyperbox$getBoxId(), LinkedKeyItem.linkedBox(master));
        assertEquals(2, LinkedKeyItem.lockRevision(master));
        assertEquals(player.m_20148_(), box().lockedHyperbox$getOwner());
        assertTrue(findInInventory(LockedHyperbox.HYPERBOX_UNLOCKER.get()).m_41619_());
        BlockPos east = pos.m_121945_(Direction.EAST), up = pos.m_121945_(Direction.UP);
        hold(craftLockedBox(true));
        useOn(east, false);
        // The east box is forced into PASSWORD_LOCKED with a stored hash. The unlocker clears the
        // hash to "" and returns the box to PASSWORD_PENDING.
        box(east).lockedHyperbox$setPasswordHash("hash");
        box(east).lockedHyperbox$setSecurityMode(SecurityMode.PASSWORD_LOCKED);
        hold(stack(LockedHyperbox.HYPERBOX_UNLOCKER.get(), 1));
        useOn(east, true);
        assertEquals("", box(east).lockedHyperbox$getPasswordHash());
        assertEquals(SecurityMode.PASSWORD_PENDING, box(east).lockedHyperbox$getSecurityMode());
        // On a plain hyperbox the unlocker is refused with unlocker_invalid and stays in the hand.
        hold(stack(Hyperbox.INSTANCE.hyperboxItem.get(), 1));
        useOn(up, false);
        hold(stack(LockedHyperbox.HYPERBOX_UNLOCKER.get(), 1));
        useOn(up, true);
        assertLastMessage("unlocker_invalid");
        assertSame(LockedHyperbox.HYPERBOX_UNLOCKER.get(), held().m_41720_());
    }
}
