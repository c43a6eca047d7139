/*
 * Hooks client-only setup to the mod bus: menu types are bound to their screens and item tints are
 * registered.
 */
package com.drarezo.lockedhyperbox;

import commoble.hyperbox.client.ColorHandlers;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

public final class ClientSetup {
    private ClientSetup() {
    }

    public static void register(IEventBus modBus) {
        modBus.addListener(ClientSetup::registerItemColors);
        modBus.addListener(ClientSetup::clientSetup);
    }

    private static void clientSetup(FMLClientSetupEvent event) {
        // The binding runs through enqueueWork so it happens on the main thread rather than during
        // parallel mod setup.
        event.enqueueWork(() -> {
            MenuScreens.m_96206_(LockedHyperbox.KEY_RING_MENU.get(),
                    (menu, inventory, title) -> new KeyRingScreen(menu, inventory, title));
            MenuScreens.m_96206_(LockedHyperbox.KEY_LIMITER_MENU.get(),
                    (menu, inventory, title) -> new KeyLimiterScreen(menu, inventory, title));
        });
    }

    private static void registerItemColors(RegisterColorHandlersEvent.Item event) {
        event.register(ColorHandlers::getHyperboxItemColor,
                LockedHyperbox.KEY_LOCKED_HYPERBOX.get(), LockedHyperbox.PASSWORD_LOCKED_HYPERBOX.get());
        // The locked Hyperbox items reuse Hyperbox's colour handler, while the bound key ring gets
        // the fixed colour 0xFFD24A for every tint index.
        event.register((stack, tint) -> 0xFFD24A,
                LockedHyperbox.BOUND_KEY_RING.get());
    }
}
