/*
 * Decides whether a player holds a working key for a box and spends it. authorize scans every
 * inventory slot and, when Curios is loaded, the equipped Curios. collect looks at loose linked
 * keys and at keys inside key rings, and collectKey keeps those that match the box id and
 * revision. The candidate with the lowest priority value has a use consumed and is then persisted.
 */
package com.drarezo.lockedhyperbox;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;

final class CredentialSelector {
    private CredentialSelector() {
    }

    static boolean authorize(ServerPlayer player, String boxId, int revision) {
        List<Candidate> candidates = new ArrayList<>();
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
            collect(player.m_150109_().m_8020_(slot), boxId, revision, player, candidates);
        }
        if (ModList.get().isLoaded("curios")) {
            CuriosCompat.equipped(player).forEach(stack -> collect(stack, boxId, revision, player, candidates));
        }
        // Priority values are: timed key 0, master key 1, unlimited key 2, use-limited key 3.
        // Timed keys are spent first and counted ones last.
        Candidate selected = candidates.stream().min(Comparator.comparingInt(Candidate::priority)).orElse(null);
        if (selected == null) return false;
        KeyLimitData.consumeUse(selected.key(), player);
        // For a key inside a ring, persist saves the ring contents after consumeUse so the change
        // is written back; for a loose key, persist does nothing.
        selected.persist().run();
        return true;
    }

    private static void collect(ItemStack stack, String boxId, int revision, ServerPlayer player, List<Candidate> candidates) {
        if (stack.m_41720_() instanceof LinkedKeyItem) {
            collectKey(stack, () -> { }, boxId, revision, player, candidates);
        } else if (KeyRingItem.isKeyRing(stack)) {
            NonNullList<ItemStack> contents = KeyRingItem.contents(stack);
            boolean changed = false;
            for (int slot = 0; slot < contents.size(); slot++) {
                ItemStack key = contents.get(slot);
                if (!(key.m_41720_() instanceof LinkedKeyItem)) continue;
                // Expired keys in a ring are blanked, and the ring is saved once after the loop.
                if (KeyLimitData.purgeIfExpired(key, player.f_8924_, player)) {
                    contents.set(slot, ItemStack.f_41583_);
                    changed = true;
                    continue;
                }
                collectKey(key, () -> KeyRingItem.save(stack, contents), boxId, revision, player, candidates);
            }
            if (changed) KeyRingItem.save(stack, contents);
        }
    }

    private static void collectKey(ItemStack key, Runnable persist, String boxId, int revision, ServerPlayer player,
                                   List<Candidate> candidates) {
        if (KeyLimitData.purgeIfExpired(key, player.f_8924_, player)) return;
        String linked = LinkedKeyItem.linkedBox(key);
        // A key whose revision differs from the requested one is skipped even when the box id
        // matches.
        if (!boxId.equals(linked) || revision != LinkedKeyItem.lockRevision(key)) return;
        candidates.add(new Candidate(key, priority(key), persist));
    }

    private static int priority(ItemStack key) {
        if (KeyLimitData.expiresAt(key) > 0L) return 0;
        if (key.m_150930_(LockedHyperbox.MASTER_KEY.get())) return 1;
        return KeyLimitData.hasUseLimit(key) ? 3 : 2;
    }

    private record Candidate(ItemStack key, int priority, Runnable persist) {
    }
}
