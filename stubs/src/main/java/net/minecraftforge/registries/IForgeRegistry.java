// Stand-in for Forge's IForgeRegistry: a two-way map of ids and values (see RegistryManager).
package net.minecraftforge.registries;

import java.util.Collection;
import net.minecraft.core.Registry;
import net.minecraft.resources.*;

public interface IForgeRegistry<V> {
    ResourceKey<? extends Registry<V>> getRegistryKey();
    ResourceLocation getKey(V value);
    V getValue(ResourceLocation id);
    Collection<V> getValues();
    void register(ResourceLocation id, V value);
}
