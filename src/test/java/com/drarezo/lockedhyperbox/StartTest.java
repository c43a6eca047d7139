/*
 * Checks, once the mod is constructed, that its registrations reached the test host: it counts
 * items, recipes and tab entries and looks up the menu, tab, loot modifier, config, network
 * channel and colour handlers by their ids.
 */
package com.drarezo.lockedhyperbox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.stream.Collectors;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryManager;
import org.junit.jupiter.api.Test;

/** Job 1: constructing the mod registers and loads everything it offers. */
class StartTest extends JobTest {
    @Test
    void startRegistersEverything() {
        assertEquals(10, ForgeRegistries.ITEMS.getValues().stream()
                .filter(item -> ForgeRegistries.ITEMS.getKey(item).m_135827_().equals(LockedHyperbox.MOD_ID)).count());
        assertEquals(11, HOST.recipes.size());
        // The serializer ids of all recipes must form exactly the set of recipe ids.
        assertEquals(HOST.recipes.keySet(), HOST.recipes.values().stream()
                .map(recipe -> ForgeRegistries.RECIPE_SERIALIZERS.getKey(recipe.m_7707_())).collect(Collectors.toSet()));
        assertEquals(new ResourceLocation(LockedHyperbox.MOD_ID, "key_limiter"), ForgeRegistries.MENU_TYPES.getKey(LockedHyperbox.KEY_LIMITER_MENU.get()));
        CreativeModeTab tab = RegistryManager.get(Registries.f_279569_).getValue(new ResourceLocation(LockedHyperbox.MOD_ID, "main"));
        // Eleven tab entries against ten mod items means the tab shows some item more than once or
        // one from outside the mod.
        assertEquals(11, tab.displayItems().size());
        assertTrue(HOST.lootModifiers.get(new ResourceLocation(LockedHyperbox.MOD_ID, "copy_lock_data")) instanceof LockDataLootModifier);
        // The config must be registered as COMMON with AddonConfig.SPEC itself, compared by
        // identity.
        assertTrue(ModLoadingContext.get().configs.stream().anyMatch(config -> config.type() == ModConfig.Type.COMMON && config.spec() == AddonConfig.SPEC));
        var channel = NetworkRegistry.CHANNELS.get(new ResourceLocation(LockedHyperbox.MOD_ID, "main"));
        assertTrue(channel.acceptsVersion("5"));
        assertFalse(channel.acceptsVersion("4"));
        // Both the key-locked box and the bound key ring must have an item colour handler
        // registered.
        assertTrue(HOST.itemColors.containsKey(LockedHyperbox.KEY_LOCKED_HYPERBOX.get()) && HOST.itemColors.containsKey(LockedHyperbox.BOUND_KEY_RING.get()));
    }
}
