// Stand-in for Minecraft's NbtIo: CompoundTag files (own format).
package net.minecraft.nbt;

import java.io.*;
import java.nio.file.*;

public final class NbtIo {
    /**
     * Unlike Minecraft, no root tag type byte or root name is written.
     */
    public static void write(CompoundTag tag, Path file) throws IOException {
        Files.createDirectories(file.getParent());
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(file)))) { tag.write(out); }
    }
    public static CompoundTag read(Path file) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(Files.newInputStream(file)))) { return CompoundTag.read(in); }
    }
}
