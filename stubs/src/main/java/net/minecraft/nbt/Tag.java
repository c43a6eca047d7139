// Stand-in for Minecraft's Tag: an NBT value.
package net.minecraft.nbt;

import java.io.*;

public interface Tag {
    byte m_7060_();
    Tag m_6426_();
    void write(DataOutput out) throws IOException;

    /**
     * Types 2, 5, 6, 7 and 12 throw here, though Minecraft reads them.
     */
    static Tag read(byte type, DataInput in) throws IOException {
        switch (type) {
            case 8: return new StringTag(in.readUTF());
            case 9: return ListTag.read(in);
            case 10: return CompoundTag.read(in);
            case 11: int[] a = new int[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readInt(); return new IntArrayTag(a);
            default: return NumericTag.read(type, in);
        }
    }
}
