/*
 * Shows a key ring's six slots above the player's inventory and hotbar. The server wraps the real
 * held ring, while the client wraps an empty ring of the same kind. Validity is delegated to
 * KeyRingContainer, so the menu closes once the ring is gone, and shift-click moves keys between
 * the ring and the inventory.
 */
package com.drarezo.lockedhyperbox;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class KeyRingMenu extends AbstractContainerMenu {
    private static final int RING_SLOTS = KeyRingItem.CAPACITY;
    private final KeyRingContainer ring;

    public KeyRingMenu(int containerId, Inventory inventory, ItemStack stack) {
        this(containerId, inventory, new KeyRingContainer(stack));
    }

    private KeyRingMenu(int containerId, Inventory inventory, KeyRingContainer ring) {
        super(LockedHyperbox.KEY_RING_MENU.get(), containerId);
        this.ring = ring; ring.m_5856_(inventory.f_35978_);
        for (int i = 0; i < RING_SLOTS; i++) m_38897_(new Slot(ring, i, 35 + i * 18, 20) {
            // Slots defer to the container, so the bound and plain storage rules also apply to
            // dragging.
            @Override public boolean m_5857_(ItemStack stack) { return ring.m_7013_(getSlotIndex(), stack); }
        });
        // Menu slots 6 to 32 map to inventory slots 9 to 35, and menu slots 33 to 41 map to hotbar
        // slots 0 to 8.
        for (int y = 0; y < 3; y++) for (int x = 0; x < 9; x++) m_38897_(new Slot(inventory, x + y * 9 + 9, 8 + x * 18, 49 + y * 18));
        for (int x = 0; x < 9; x++) m_38897_(new Slot(inventory, x, 8 + x * 18, 107));
    }

    public static KeyRingMenu clientMenu(int containerId, Inventory inventory, FriendlyByteBuf buffer) {
        // The client only needs an empty ring of the right kind; contents are synced through the slots
        ItemStack preview = new ItemStack(buffer.readBoolean() ? LockedHyperbox.BOUND_KEY_RING.get() : LockedHyperbox.KEY_RING.get());
        return new KeyRingMenu(containerId, inventory, new KeyRingContainer(preview));
    }

    @Override public boolean m_6875_(Player player) { return ring.m_6542_(player); }

    @Override public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack source = slot.m_7993_(), copy = source.m_41777_();
        // Ring items move into the player slots starting from the last one. Inventory items go to
        // the ring only if it accepts them, checked once against slot 0 because every ring slot
        // applies the same rule.
        if (index < RING_SLOTS) { if (!m_38903_(source, RING_SLOTS, f_38839_.size(), true)) return ItemStack.f_41583_; }
        else if (!ring.m_7013_(0, source) || !m_38903_(source, 0, RING_SLOTS, false)) return ItemStack.f_41583_;
        if (source.m_41619_()) slot.m_5852_(ItemStack.f_41583_); else slot.m_6654_();
        return copy;
    }

    /**
     * Marking the container changed after closing forces one final save into the ring.
     */
    @Override public void m_6877_(Player player) { super.m_6877_(player); ring.m_5785_(player); ring.m_6596_(); }
}
