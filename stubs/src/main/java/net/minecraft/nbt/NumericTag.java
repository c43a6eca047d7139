// Stand-in for Minecraft's numeric tags: byte (1), int (3) and long (4) tags.
package net.minecraft.nbt;

import java.io.*;

/**
 * Covers only ids 1, 3 and 4; Minecraft also has short, float and double tags.
 */
public record NumericTag(byte id, Number value) implements Tag {
    public byte m_7060_() { return id; }
    public Tag m_6426_() { return this; }
    public void write(DataOutput out) throws IOException {
        if (id == 1) out.writeByte(value.intValue()); else if (id == 3) out.writeInt(value.intValue()); else out.writeLong(value.longValue());
    }
    static NumericTag read(byte id, DataInput in) throws IOException {
        if (id != 1 && id != 3 && id != 4) throw new IOException("Unknown tag type " + id);
        return new NumericTag(id, id == 1 ? (Number) in.readByte() : id == 3 ? (Number) in.readInt() : (Number) in.readLong());
    }
}
