// Stand-in for Minecraft's ResourceKey: a registry and an id.
package net.minecraft.resources;

import net.minecraft.core.Registry;

/**
 * Keys are not interned as in Minecraft, so compare them with equals.
 */
public record ResourceKey<T>(ResourceLocation registry, ResourceLocation location) {
    public static <T> ResourceKey<T> m_135785_(ResourceKey<? extends Registry<T>> registry, ResourceLocation id) { return new ResourceKey<>(registry.location, id); }
    public static <T> ResourceKey<Registry<T>> m_135788_(ResourceLocation id) { return new ResourceKey<>(new ResourceLocation("root"), id); }
    public ResourceLocation m_135782_() { return location; }
}
