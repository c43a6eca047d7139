// Stand-in for Forge's RegistryManager: every registry by its key, and the host's registry-event pass.
package net.minecraftforge.registries;

import java.util.*;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraftforge.eventbus.api.IEventBus;

public final class RegistryManager {
    private static final Map<ResourceLocation, IForgeRegistry<?>> REGISTRIES = Collections.synchronizedMap(new LinkedHashMap<>());

    /** The registry for a key (matched by location), made empty on first request. */
    @SuppressWarnings("unchecked")
    public static <V> IForgeRegistry<V> get(ResourceKey<? extends Registry<V>> key) {
        // Forge reaches registries through RegistryManager.ACTIVE.getRegistry, which gives null
        // for a key it does not hold instead of making a new registry.
        return (IForgeRegistry<V>) REGISTRIES.computeIfAbsent(key.m_135782_(), id -> new Simple<>(key));
    }

    /** Host: posts a RegisterEvent per registry on every bus, blocks first, as Forge orders them. */
    public static void postRegisterEvents(IEventBus... buses) {
        // Forge posts a RegisterEvent for every registry it holds, vanilla ones included, not just
        // these six keys.
        for (ResourceKey<? extends Registry<?>> key : List.of(ForgeRegistries.Keys.BLOCKS, ForgeRegistries.Keys.ITEMS, ForgeRegistries.Keys.MENU_TYPES,
                ForgeRegistries.Keys.RECIPE_SERIALIZERS, Registries.f_279569_, ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS))
            for (IEventBus bus : buses) bus.post(new RegisterEvent(key));
    }

    private static final class Simple<V> implements IForgeRegistry<V> {
        private final ResourceKey<? extends Registry<V>> key;
        private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
        private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();

        Simple(ResourceKey<? extends Registry<V>> key) { this.key = key; }
        @Override public ResourceKey<? extends Registry<V>> getRegistryKey() { return key; }
        @Override public synchronized ResourceLocation getKey(V value) { return byValue.get(value); }
        @Override public synchronized V getValue(ResourceLocation id) { return byId.get(id); }
        @Override public synchronized Collection<V> getValues() { return List.copyOf(byId.values()); }
        @Override public synchronized void register(ResourceLocation id, V value) {
            if (byId.containsKey(id) || byValue.containsKey(value)) throw new IllegalStateException("Duplicate registration of " + id + " in " + key.m_135782_());
            byId.put(id, value);
            byValue.put(value, id);
        }
    }
}
