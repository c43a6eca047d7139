/*
 * Checks the server-wide key ledger, KeyLedgerData, both through gameplay and through direct
 * calls. The gameplay tests place, break, rekey, copy and burn boxes and keys, then save and
 * reload the server. After that they use leftover item copies and check that those are refused and
 * removed, and that box level folders are deleted or kept on later ticks. The helpers create each
 * box's folder under the world's dimensions directory, so whether the folder still exists shows
 * whether the ledger removed it. The last test drives the revision, rekey, key-registration and
 * keyless rules directly with hand-built keys.
 */
package com.drarezo.lockedhyperbox;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import commoble.hyperbox.blocks.HyperboxBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.LevelResource;
import org.junit.jupiter.api.Test;

/** Jobs 3, 11 and 19: the key ledger tracks placed boxes, rekeys and keys, and deletes keyless boxes. */
class KeyLedgerTest extends JobTest {
    static final ItemStack NONE = ItemStack.f_41583_;

    /** A set-up key box at the spot, entered once and left; its level's folder is made here. Holds nothing, returns the master key. */
    ItemStack boxWithFolder(BlockPos at, Path[] folder) throws Exception {
        // The unsneaked use places the crafted box. The sneaking use with an empty hand sets the
        // box up and leaves the master key in the hand, where it is read next.
        hold(craftLockedBox(false));
        useOn(at, false);
        hold(NONE);
        useOn(at, true);
        ItemStack master = held();
        // The master key is still in the hand here because entering a key box needs the key.
        folder[0] = enterOnce(at);
        hold(NONE);
        return master;
    }

    /** Enters the box at the spot (its key carried) and leaves it; returns the folder, made here, of the level it was given. */
    Path enterOnce(BlockPos at) throws Exception {
        useOn(at, false);
        player.m_8999_(HOST.overworld, 0.5, 0, 0.5, 0, 0);
        // The folder path is dimensions/<namespace>/<path> of the box's level key. For example, a
        // level id ns:p gives dimensions/ns/p. It is created so that a later existence check has a
        // real folder to look for.
        ResourceLocation id = ((HyperboxBlockEntity) box(at)).getLevelKey().orElseThrow().m_135782_();
        return Files.createDirectories(dimensions().resolve(id.m_135827_()).resolve(id.m_135815_()));
    }

    static Path dimensions() { return HOST.server.m_129843_(LevelResource.f_78182_).resolve("dimensions"); }

    /**
     * The stack is dropped from the player and the dropped entity is burnt, which counts as the
     * key being lost.
     */
    void burn(ItemStack stack) { HOST.burn(HOST.drop(player, stack)); }

    /** The locked item a survival break drops. */
    ItemStack breakForItem() { return HOST.breakBlock(player, pos).get(0).m_32055_().m_41777_(); }

    @Test
    void placedBoxIsRecordedAndStaleCopiesAreRemoved() {
        // `item` comes from breaking the set-up box. `early` and `late` are made from it, and all
        // three name the same box.
        ItemStack master = keyBox(), item = breakForItem(), early = item.m_41777_(), late = item.m_41777_();
        BlockPos east = pos.m_121945_(Direction.EAST);
        hold(early);
        useOn(east, false);
        hold(item);
        useOn(false);
        // The ledger keeps one record per box id. Its level and position are those of the last
        // placement, the home spot, not of the east copy placed before it.
        KeyLedgerData.Box record = KeyLedgerData.get(HOST.server).boxes.get(box().lockedHyperbox$getBoxId());
        assertEquals("minecraft:overworld", record.level);
        assertEquals(pos, record.pos);
        hold(HOST.craft(player, 2, master, stack(Items.f_41912_, 1)));
        useOn(true);
        assertLastMessage("rekeyed");
        HOST.breakBlock(player, pos);
        HOST.saveAndReload();
        // After the rekey, break and reload, using the east copy removes it (box(east) becomes
        // null) with stale_box. This shows the ledger's record survived the save.
        hold(NONE);
        useOn(east, false);
        assertNull(box(east));
        assertLastMessage("stale_box");
        // `late` was never placed, and placing it is refused as stale too.
        hold(late);
        useOn(east, false);
        assertNull(box(east));
        assertLastMessage("stale_box");
    }

    @Test
    void keylessAndCreativeBrokenBoxesAreDeleted() throws Exception {
        // One-element arrays let boxWithFolder hand back each box's folder alongside the master
        // key it returns.
        Path[] dead = new Path[1], kept = new Path[1], off = new Path[1];
        BlockPos burnt = pos.m_121945_(Direction.EAST), withCopy = burnt.m_121945_(Direction.EAST), switchedOff = withCopy.m_121945_(Direction.EAST);
        // The first box has its master key burnt. The second has its master key and a crafted copy
        // burnt. The third has its key burnt after deletion of keyless boxes is switched off. The
        // final assertions expect only the first box's folder to go, while the other two boxes and
        // their folders remain.
        burn(boxWithFolder(burnt, dead));
        ItemStack[] grid = {boxWithFolder(withCopy, kept), stack(Items.f_42416_, 1)};
        ItemStack copy = HOST.craft(player, 2, grid);
        burn(grid[0]);
        burn(copy);
        ItemStack third = boxWithFolder(switchedOff, off);
        AddonConfig.DELETE_KEYLESS_HYPERBOXES.set(false);
        burn(third);
        // Entered once, broken and placed again (the ledger learns its level), then broken in creative
        ItemStack master = keyBox(), early = breakForItem();
        hold(early.m_41777_());
        useOn(false);
        hold(master);
        // `beside` is an unrelated folder in the same namespace. It must survive, which shows
        // deletion reaches only the dead boxes' own folders.
        Path broken = enterOnce(pos), beside = Files.createDirectories(dimensions().resolve("minecraft/beside"));
        hold(breakForItem());
        useOn(false);
        player.m_150110_().f_35937_ = true;
        HOST.breakBlock(player, pos);
        // Within twenty ticks the burnt-key box's block is gone from the world.
        HOST.tick(20);
        assertNull(box(burnt));
        HOST.saveAndReload();
        // An item from before the first entry: removed, and the ledger keeps the level it knows
        hold(early);
        // Placing the pre-entry item after the reload is refused with dead_box, and no block is
        // left.
        useOn(false);
        assertNull(box());
        assertLastMessage("dead_box");
        HOST.tick(20);
        // After more ticks, the folders of the burnt box and the creative-broken box are gone.
        // `beside` and both remaining boxes, with their folders, are untouched.
        assertFalse(Files.exists(dead[0]) || Files.exists(broken));
        assertTrue(Files.exists(beside));
        assertNotNull(box(withCopy));
        assertTrue(Files.exists(kept[0]));
        assertNotNull(box(switchedOff));
        assertTrue(Files.exists(off[0]));
    }

    @Test
    void ledgerRules() {
        KeyLedgerData ledger = new KeyLedgerData();
        // An empty box id is ignored by rekey and destroyBox: its revision stays 0 and it is not
        // dead.
        ledger.rekey("");
        ledger.destroyBox("", "hyperbox:x");
        assertEquals(0, ledger.currentRevision(""));
        assertFalse(ledger.isDead(""));
        // Synchronising only raises the revision: 3 and then 1 leaves 3.
        ledger.synchronizeRevision("a", 3);
        ledger.synchronizeRevision("a", 1);
        assertEquals(3, ledger.currentRevision("a"));
        ledger.beginTrackedKeyBox("a");
        // Tracked box "a" is at revision 3. Rekeying gives 4, one above it. Destroying the only
        // registered revision-4 key returns true and makes "a" keyless, and re-registering the
        // revision-3 key does not undo that.
        ItemStack old = key(3), master = key(4);
        ledger.registerKey(old, true);
        assertEquals(4, ledger.rekey("a"));
        ledger.registerKey(master, true);
        assertTrue(ledger.destroyKey(master));
        assertTrue(ledger.keyless("a"));
        ledger.registerKey(old, true);
        assertTrue(ledger.keyless("a"));
    }

    /**
     * Builds a plain key linked to box "a" at the given revision.
     */
    static ItemStack key(int revision) {
        ItemStack key = stack(LockedHyperbox.KEY.get(), 1);
        LinkedKeyItem.link(key, "a");
        LinkedKeyItem.lockRevision(key, revision);
        return key;
    }
}
