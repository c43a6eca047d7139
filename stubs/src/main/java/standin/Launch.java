// Part of the stand-in host: the start; loads a @Mod class, runs a server a few ticks and prints what the mod registered and loaded.
package standin;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryManager;

/**
 * Boots the mod named by the first argument through Host, adds a player and runs twenty ticks. It
 * then prints what the mod's namespace holds: items, menus, creative tab contents with stack tags,
 * channels with their answers to versions "5" and "4", recipes, loot modifiers, item colours and
 * config values.
 */
public final class Launch {
    public static void main(String[] args) {
        Host host = Host.start(args[0]);
        host.player("Dev");
        host.tick(20);
        String mod = host.modId;
        System.out.println("Loaded " + mod + " (" + args[0] + "); server tick " + host.server.m_129921_() + ", players " + host.server.m_6846_().m_11314_().size());
        print("Items", ids(ForgeRegistries.ITEMS, mod));
        List<String> recipes = new ArrayList<>();
        host.recipes.forEach((id, recipe) -> recipes.add(id + " <- " + ForgeRegistries.RECIPE_SERIALIZERS.getKey(recipe.m_7707_())));
        print("Recipes", recipes);
        print("Menus", ids(ForgeRegistries.MENU_TYPES, mod));
        IForgeRegistry<CreativeModeTab> tabs = RegistryManager.get(Registries.f_279569_);
        for (ResourceLocation id : ids(tabs, mod)) {
            List<String> entries = new ArrayList<>();
            for (ItemStack stack : tabs.getValue(id).displayItems()) entries.add(stack + (stack.m_41782_() ? " " + stack.m_41783_() : ""));
            print("Creative tab " + id, entries);
        }
        List<String> modifiers = new ArrayList<>();
        host.lootModifiers.forEach((id, modifier) -> modifiers.add(id + " -> " + modifier.getClass().getName()));
        print("Loot modifiers", modifiers);
        List<String> channels = new ArrayList<>();
        NetworkRegistry.CHANNELS.forEach((id, channel) -> {
            if (id.m_135827_().equals(mod)) channels.add(id + ": accepts \"5\" " + channel.acceptsVersion("5") + ", accepts \"4\" " + channel.acceptsVersion("4"));
        });
        print("Network channels", channels);
        print("Item colours", host.itemColors.keySet());
        List<String> config = new ArrayList<>();
        ModLoadingContext.get().configs.forEach(c -> c.spec().values.forEach((path, v) -> config.add(c.type() + " " + path + " = " + v.get())));
        print("Config", config);
        System.exit(0);
    }

    private static <T> List<ResourceLocation> ids(IForgeRegistry<T> registry, String mod) {
        List<ResourceLocation> ids = new ArrayList<>();
        for (T value : registry.getValues()) if (registry.getKey(value).m_135827_().equals(mod)) ids.add(registry.getKey(value));
        return ids;
    }

    private static void print(String title, java.util.Collection<?> lines) {
        System.out.println(title + " (" + lines.size() + "):");
        lines.forEach(line -> System.out.println("  " + line));
    }
}
