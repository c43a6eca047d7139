// Stand-in for Forge's ModList: the ids of the loaded mods; the host adds the mods it loads.
package net.minecraftforge.fml;

import java.util.*;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    public final Set<String> ids = new HashSet<>(Set.of("minecraft", "forge", "curios", "hyperbox", "hyperbox_size_upgrades"));

    public static ModList get() { return INSTANCE; }
    public boolean isLoaded(String modid) { return ids.contains(modid); }
}
