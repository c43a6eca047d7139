package com.drarezo.lockedhyperbox;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * A size upgrade tablet for one key-locked box. It is in the size-upgrade mod's tablet tag and
 * carries its tier in that mod's tag, so once AddonEvents lets it through, the upgrade handles it
 * like a tablet.
 */
public final class UpgradeKeyItem extends Item {
    public UpgradeKeyItem(Properties properties) { super(properties.m_41487_(1)); }

    /** An empty box id gives an unlinked key, as shown in the creative tab and recipe book. */
    public static ItemStack create(String boxId, int tier) {
        ItemStack stack = new ItemStack(LockedHyperbox.UPGRADE_KEY.get());
        LinkedKeyItem.link(stack, boxId);
        stack.m_41784_().m_128405_("hyperbox_size_upgrade_tier", tier);
        return stack;
    }
}
