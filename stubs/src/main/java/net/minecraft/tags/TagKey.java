// Stand-in for Minecraft's TagKey: a tag; CONTENTS holds what the host loaded.
package net.minecraft.tags;

import java.util.*;
import net.minecraft.core.Registry;
import net.minecraft.resources.*;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    public static final Map<TagKey<?>, Set<Object>> CONTENTS = new HashMap<>();

    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) { return new TagKey<>(registry, location); }
    public boolean contains(T value) { return CONTENTS.getOrDefault(this, Set.of()).contains(value); }
}
