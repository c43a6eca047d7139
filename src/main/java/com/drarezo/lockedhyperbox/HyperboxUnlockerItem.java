package com.drarezo.lockedhyperbox;

import net.minecraft.world.item.Item;

/**
 * Sneak-used on a secured box it restores access; AddonEvents.useUnlocker does the work and uses
 * one up on success.
 */
public final class HyperboxUnlockerItem extends Item {
    public HyperboxUnlockerItem(Properties properties) { super(properties.m_41487_(1)); }
}
