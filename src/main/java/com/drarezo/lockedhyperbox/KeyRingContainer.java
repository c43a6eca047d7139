/*
 * Wraps a key ring stack as a six-slot container whose changes are written back into the ring's
 * own data. On construction the slots are filled from KeyRingItem.contents. They accept items only
 * through KeyRingItem.canStore, and on the server they stay usable only while the player still
 * carries a ring with the same id.
 */
package com.drarezo.lockedhyperbox;

import net.minecraft.core.NonNullList;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

final class KeyRingContainer extends SimpleContainer {
    private final ItemStack ring;
    private final String ringId;
    private final boolean bound;
    // Suppresses writing back to the ring while the stored keys are being loaded
    private boolean loading = true;

    KeyRingContainer(ItemStack ring) {
        super(KeyRingItem.CAPACITY);
        this.ring = ring;
        this.bound = KeyRingItem.isBoundRing(ring);
        // A non-ring stack gets an empty id, which makes the server-side validity check fail.
        this.ringId = KeyRingItem.isKeyRing(ring) ? KeyRingItem.ensureId(ring) : "";
        NonNullList<ItemStack> contents = KeyRingItem.contents(ring);
        for (int slot = 0; slot < contents.size(); slot++) super.m_6836_(slot, contents.get(slot));
        loading = false;
    }

    @Override public boolean m_7013_(int slot, ItemStack stack) { return KeyRingItem.canStore(bound, stack); }

    @Override public void m_6596_() {
        super.m_6596_();
        if (loading || !KeyRingItem.isKeyRing(ring)) return;
        // Rebuilds the full slot list on every change, so save sees every slot, including ones
        // just emptied.
        NonNullList<ItemStack> contents = NonNullList.m_122780_(m_6643_(), ItemStack.f_41583_);
        for (int slot = 0; slot < m_6643_(); slot++) contents.set(slot, m_8020_(slot));
        KeyRingItem.save(ring, contents);
    }

    @Override public boolean m_6542_(Player player) {
        if (player.m_9236_().m_5776_()) return true;
        return !ringId.isEmpty() && KeyRingItem.playerHasRing(player, ringId);
    }
}
