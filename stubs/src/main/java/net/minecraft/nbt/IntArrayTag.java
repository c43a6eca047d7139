// Stand-in for Minecraft's IntArrayTag (UUIDs are kept as four ints).
package net.minecraft.nbt;

import java.io.*;
import java.util.Arrays;

/**
 * toString gives Java's array form, not Minecraft's SNBT form beginning "[I;".
 */
public final class IntArrayTag implements Tag {
    final int[] data;

    public IntArrayTag(int[] data) { this.data = data; }
    public byte m_7060_() { return 11; }
    public Tag m_6426_() { return new IntArrayTag(data.clone()); }
    public void write(DataOutput out) throws IOException { out.writeInt(data.length); for (int v : data) out.writeInt(v); }
    @Override public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(data, t.data); }
    @Override public int hashCode() { return Arrays.hashCode(data); }
    @Override public String toString() { return Arrays.toString(data); }
}
