// Stand-in for Minecraft's LootContext: loot roll parameters.
package net.minecraft.world.level.storage.loot;

import java.util.*;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootContext {
    private final Map<LootContextParam<?>, Object> params = new HashMap<>();

    /**
     * Real contexts take parameters through a builder instead.
     */
    public <T> LootContext with(LootContextParam<T> param, T value) { params.put(param, value); return this; }
    @SuppressWarnings("unchecked")
    public <T> T m_78953_(LootContextParam<T> param) { return (T) params.get(param); }
}
