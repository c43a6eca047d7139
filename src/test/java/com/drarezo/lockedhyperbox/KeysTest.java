/*
 * Tests linked keys: opening the box from the hand, the inventory, a key ring or a curios slot;
 * crafting copies and extra master keys; binding keys so they return after death; key rings that
 * accept only their own kind; and the config switches that turn key or password locks off. The
 * helpers craft copies and bind toggles through HOST.craft, and build rings by writing a key into
 * slot 0 of their saved contents. Whether a box opened is judged by the player leaving the
 * overworld. Names and tooltips are compared as raw translation keys with their arguments.
 */
package com.drarezo.lockedhyperbox;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.*;
import net.minecraftforge.items.IItemHandlerModifiable;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

/** Jobs 5, 6, 9, 10 and 20: linked keys open their box, are copied, bound and carried in rings; switches turn this off. */
class KeysTest extends JobTest {
    static final ItemStack NONE = ItemStack.f_41583_;

    Inventory inv() { return player.m_150109_(); }
    IItemHandlerModifiable curios() { return CuriosApi.getCuriosInventory(player).get().getEquippedCurios(); }
    /**
     * A copy is the master key plus one item in a two-wide grid. A toggle is a key alone in a
     * one-wide grid, which flips its bound state.
     */
    ItemStack copy(ItemStack master) { return HOST.craft(player, 2, master.m_41777_(), stack(Items.f_42416_, 1)); }
    ItemStack toggle(ItemStack key) { return HOST.craft(player, 1, key.m_41777_()); }
    long count() { return inv().f_35974_.stream().filter(s -> !s.m_41619_()).count(); }
    Minecraft client() { return Minecraft.m_91087_(); }

    /**
     * The key is written into slot 0 of the ring's contents, and the list is saved back onto the
     * stack.
     */
    ItemStack ring(Item kind, ItemStack key) {
        ItemStack ring = new ItemStack(kind);
        NonNullList<ItemStack> keys = KeyRingItem.contents(ring);
        keys.set(0, key);
        KeyRingItem.save(ring, keys);
        return ring;
    }

    /** The key in the centre, eight nuggets around it; after crafting, [4] holds the key given back. */
    ItemStack[] ringGrid(ItemStack key, Item nugget) {
        ItemStack[] grid = new ItemStack[9];
        for (int i = 0; i < 9; i++) grid[i] = i == 4 ? key.m_41777_() : stack(nugget, 1);
        return grid;
    }

    List<String> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        // Tooltips are built with a null level, and each line is turned into its string.
        stack.m_41720_().m_7373_(stack, null, lines, TooltipFlag.NORMAL);
        return lines.stream().map(line -> ((MutableComponent) line).getString()).toList();
    }

    /** Uses the box unsneaked with the main hand; true if that moved the player into the box (then brought back). */
    boolean opens(BlockPos at) {
        useOn(at, false);
        boolean in = player.m_9236_() != HOST.overworld;
        player.m_8999_(HOST.overworld, 0.5, 0, 0.5, 0, 0);
        return in;
    }

    /**
     * Using a ring while sneaking opens its menu. The cast throws if some other menu opened.
     */
    KeyRingMenu open(ItemStack ring) {
        hold(ring);
        player.m_20260_(true);
        HOST.useItem(player, InteractionHand.MAIN_HAND);
        player.m_20260_(false);
        return (KeyRingMenu) player.f_36096_;
    }

    @Test
    void linkedKeyOpensFromInventoryRingOrCuriosBestKeyFirst() {
        ItemStack master = keyBox(), key = copy(master), timed = copy(master), limited = copy(master);
        // The master key left in the hand by keyBox opens the box. Once the hand is emptied, no
        // key is carried and the box refuses.
        assertTrue(opens(pos));
        hold(NONE);
        assertFalse(opens(pos));
        assertLastMessage("key_required");
        hold(ring(LockedHyperbox.KEY_RING.get(), key));
        assertTrue(opens(pos));
        hold(NONE);
        curios().setStackInSlot(0, key);
        assertTrue(opens(pos));
        curios().setStackInSlot(0, NONE);
        // Worst first in the inventory; each opening takes the best key left, and only that one loses a use.
        KeyLimitData.expiresAt(timed, System.currentTimeMillis() + 600_000);
        // Slots 1 to 4 hold: limited (5 uses), key (no limit, reads 0), master (5 uses) and timed
        // (5 uses, expiring in ten minutes). Each entry spends a use from timed, then master, then
        // none (key), then limited. The expected strings trace this, and after each entry the slot
        // just used is cleared.
        ItemStack[] keys = {limited, key, master, timed};
        for (int i = 0; i < 4; i++) {
            if (i != 1) KeyLimitData.setUseLimit(keys[i], 5);
            inv().m_6836_(i + 1, keys[i]);
        }
        String[] uses = {"5 0 5 4", "5 0 4 4", "5 0 4 4", "4 0 4 4"};
        for (int i = 0; i < 4; i++) {
            assertTrue(opens(pos));
            assertEquals(uses[i], Arrays.stream(keys).map(k -> "" + KeyLimitData.usesRemaining(k)).collect(Collectors.joining(" ")));
            inv().m_6836_(4 - i, NONE);
        }
    }

    @Test
    void masterKeyCopiesOpenTheSameBox() {
        ItemStack master = keyBox();
        // Revision 2 is set on both the box and the master key, so each crafted key must carry 2.
        box().lockedHyperbox$setLockRevision(2);
        LinkedKeyItem.lockRevision(master, 2);
        // The two-wide recipe makes a plain key and the three-wide one makes another master key.
        // Each crafted key shares the master's link and revision but has its own non-empty
        // instance, while the master comes back unchanged in slot 0.
        ItemStack[] iron = {master.m_41777_(), stack(Items.f_42416_, 1)}, gold = {master.m_41777_(), gold(), stack(Items.f_42534_, 1)};
        ItemStack key = HOST.craft(player, 2, iron), master2 = HOST.craft(player, 3, gold);
        assertTrue(key.m_150930_(LockedHyperbox.KEY.get()) && master2.m_150930_(LockedHyperbox.MASTER_KEY.get()));
        for (ItemStack made : List.of(key, master2)) {
            assertEquals(LinkedKeyItem.linkedBox(master), LinkedKeyItem.linkedBox(made));
            assertEquals(2, LinkedKeyItem.lockRevision(made));
            String instance = LinkedKeyItem.keyInstance(made);
            assertFalse(instance.isEmpty() || instance.equals(LinkedKeyItem.keyInstance(master)));
        }
        assertTrue(ItemStack.isSameItemSameTags(master, iron[0]) && ItemStack.isSameItemSameTags(master, gold[0]));
        hold(key);
        assertTrue(opens(pos));
        // A recipe with two extra items gives nothing, and so does an unlinked master key stack.
        assertTrue(HOST.craft(player, 3, master, stack(Items.f_42416_, 1), stack(Items.f_42416_, 1)).m_41619_());
        assertTrue(HOST.craft(player, 2, stack(LockedHyperbox.MASTER_KEY.get(), 1), stack(Items.f_42416_, 1)).m_41619_());
    }

    @Test
    void boundKeysAndRingsComeBackAfterDeath() {
        // `bound` is a toggled copy and `unbound` is toggled back. The bound copy shows its own
        // name key and tooltip line.
        ItemStack master = keyBox(), bound = toggle(copy(master)), unbound = toggle(bound);
        assertEquals("item.locked_hyperbox.key.bound", ((MutableComponent) bound.m_41786_()).key());
        assertTrue(tooltip(bound).contains("tooltip.locked_hyperbox.bound"));
        assertFalse(LinkedKeyItem.isRawBound(unbound));
        Item plainRing = LockedHyperbox.KEY_RING.get(), boundRing = LockedHyperbox.BOUND_KEY_RING.get();
        // The inventory holds master, bound key, empty bound ring, a plain ring with a bound key,
        // and a plain ring with an unbound key. The curios hold a bound key and a bound ring.
        // Death drops two stacks; after respawn five stacks are in the main inventory and both
        // curios slots are empty.
        ItemStack[] carried = {master, bound, new ItemStack(boundRing), ring(plainRing, bound), ring(plainRing, unbound)};
        for (int i = 0; i < 5; i++) inv().m_6836_(i, carried[i]);
        curios().setStackInSlot(0, bound.m_41777_());
        curios().setStackInSlot(1, new ItemStack(boundRing));
        assertEquals(2, HOST.die(player).size());
        player = HOST.respawn(player);
        assertEquals(5, count());
        assertTrue(curios().getStackInSlot(0).m_41619_() && curios().getStackInSlot(1).m_41619_());
        // More than the inventory holds: the rest waits for room.
        for (int i = 0; i < 41; i++) inv().m_6836_(i, bound.m_41777_());
        HOST.die(player);
        player = HOST.respawn(player);
        assertEquals(36, count());
        inv().m_6836_(0, NONE);
        HOST.tick(20);
        assertTrue(LinkedKeyItem.isBound(inv().m_8020_(0)));
        // With bound master keys switched off, toggling is refused (empty result) and death drops
        // all 36 stacks.
        AddonConfig.BOUND_MASTER_KEYS.set(false);
        assertTrue(toggle(unbound).m_41619_());
        assertEquals(36, HOST.die(player).size());
    }

    @Test
    void keyRingsTakeTheirKindOfKeys() {
        ItemStack master = keyBox(), key = copy(master), bound = toggle(copy(master));
        ItemStack[] grid = ringGrid(key, Items.f_42749_);
        // One nugget kind makes a plain ring and the other makes a bound ring. The key in the
        // centre is given back unchanged.
        ItemStack ring = HOST.craft(player, 3, grid), boundRing = HOST.craft(player, 3, ringGrid(key, Items.f_42587_));
        assertTrue(ring.m_150930_(LockedHyperbox.KEY_RING.get()) && boundRing.m_150930_(LockedHyperbox.BOUND_KEY_RING.get()));
        assertTrue(ItemStack.isSameItemSameTags(key, grid[4]));
        inv().m_6836_(1, key.m_41777_());
        inv().m_6836_(2, bound);
        KeyRingMenu menu = open(ring);
        assertInstanceOf(KeyRingScreen.class, client().f_91080_);
        // The plain ring's first slot refuses the bound key.
        assertFalse(menu.f_38839_.get(0).m_5857_(bound));
        // Menu slot numbers mix ring slots and player slots. After closing, the key from inventory
        // slot 1 has moved into ring slot 0, and the tooltip shows [1, 6].
        assertTrue(menu.m_7648_(player, 35).m_41619_());
        assertFalse(menu.m_7648_(player, 34).m_41619_());
        player.m_6915_();
        assertTrue(inv().m_8020_(1).m_41619_() && ItemStack.isSameItemSameTags(key, KeyRingItem.contents(ring).get(0)));
        assertTrue(tooltip(ring).contains("tooltip.locked_hyperbox.key_ring[1, 6]"));
        // Moving ring slot 0 out sends the key back to inventory slot 8 once the menu is closed.
        assertFalse(open(ring).m_7648_(player, 0).m_41619_());
        player.m_6915_();
        assertTrue(KeyRingItem.contents(ring).get(0).m_41619_() && ItemStack.isSameItemSameTags(key, inv().m_8020_(8)));
        open(boundRing);
        // The bound ring's menu, reached through its client screen, takes the bound key and
        // refuses the plain one.
        menu = ((KeyRingScreen) client().f_91080_).m_6262_();
        assertTrue(menu.f_38839_.get(0).m_5857_(bound) && !menu.f_38839_.get(0).m_5857_(key));
        // Emptying the hand and ticking once closes both the ring menu and its screen.
        hold(NONE);
        HOST.tick(1);
        assertSame(player.f_36095_, player.f_36096_);
        assertNull(client().f_91080_);
    }

    @Test
    void switchesOffTurnTheirLocksOff() {
        ItemStack master = keyBox();
        BlockPos east = pos.m_121945_(Direction.EAST);
        hold(craftLockedBox(true));
        useOn(east, false);
        box(east).lockedHyperbox$setSecurityMode(SecurityMode.PASSWORD_LOCKED);
        hold(NONE);
        // With key locks off, the key box opens empty-handed, while the password box still shows
        // its screen and keeps the player out. Copying, crafting a key box and crafting a ring all
        // give nothing.
        AddonConfig.KEY_LOCKED.set(false);
        assertTrue(opens(pos));
        assertFalse(opens(east));
        assertInstanceOf(PasswordScreen.class, client().f_91080_);
        client().m_91152_(null);
        assertTrue(copy(master).m_41619_() && craftLockedBox(false).m_41619_());
        assertTrue(HOST.craft(player, 3, ringGrid(master, Items.f_42749_)).m_41619_());
        HOST.resetConfig();
        // With password locks off instead, the password box opens without any screen, and the key
        // box again needs a key.
        AddonConfig.PASSWORD_LOCKED.set(false);
        assertTrue(opens(east));
        assertNull(client().f_91080_);
        assertFalse(opens(pos));
    }
}
