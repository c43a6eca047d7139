// Stand-in for Minecraft's DimensionDataStorage: named SavedData in <folder>/<name>.dat.
package net.minecraft.world.level.storage;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.*;
import net.minecraft.nbt.*;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Path folder;

    public DimensionDataStorage(Path folder) { this.folder = folder; }
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            Path file = folder.resolve(name + ".dat");
            // Read errors throw; Minecraft logs them and creates new data.
            try { data = Files.exists(file) ? load.apply(NbtIo.read(file).m_128469_("data")) : create.get(); }
            catch (IOException e) { throw new UncheckedIOException(e); }
            cache.put(name, data);
        }
        return (T) data;
    }
    /** Host: forgets the loaded data, so the next request reads it from disk. */
    public void clear() { cache.clear(); }
    public void save() {
        cache.forEach((name, data) -> {
            if (!data.isDirty()) return;
            CompoundTag root = new CompoundTag();
            root.m_128365_("data", data.m_7176_(new CompoundTag()));
            // Write errors throw; Minecraft logs them and also stores a DataVersion.
            try { NbtIo.write(root, folder.resolve(name + ".dat")); } catch (IOException e) { throw new UncheckedIOException(e); }
            data.setDirty(false);
        });
    }
}
