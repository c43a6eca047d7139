// Stand-in for Minecraft's numeric: all numeric tags (type ids 1-6).
package net.minecraft.nbt;

import java.io.*;

public record NumericTag(byte id, Number value) implements Tag {
    public byte m_7060_() { return id; }
    public Tag m_6426_() { return this; }
    public void write(DataOutput out) throws IOException {
        switch (id) {
            case 1 -> out.writeByte(value.intValue());
            case 2 -> out.writeShort(value.intValue());
            case 3 -> out.writeInt(value.intValue());
            case 4 -> out.writeLong(value.longValue());
            case 5 -> out.writeFloat(value.floatValue());
            default -> out.writeDouble(value.doubleValue());
        }
    }
    static NumericTag read(byte id, DataInput in) throws IOException {
        Number v = switch (id) {
            case 1 -> Byte.valueOf(in.readByte());
            case 2 -> Short.valueOf(in.readShort());
            case 3 -> Integer.valueOf(in.readInt());
            case 4 -> Long.valueOf(in.readLong());
            case 5 -> Float.valueOf(in.readFloat());
            case 6 -> Double.valueOf(in.readDouble());
            default -> throw new IOException("Unknown tag type " + id);
        };
        return new NumericTag(id, v);
    }
}
