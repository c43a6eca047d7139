// Stand-in for Minecraft's FriendlyByteBuf: a growable byte buffer.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import net.minecraft.core.BlockPos;

public class FriendlyByteBuf {
    private byte[] data = new byte[32];
    private int writerIndex, readerIndex;

    public FriendlyByteBuf writeByte(int value) {
        if (writerIndex == data.length) data = Arrays.copyOf(data, data.length * 2);
        data[writerIndex++] = (byte) value;
        return this;
    }
    public byte readByte() {
        if (readerIndex >= writerIndex) throw new IndexOutOfBoundsException("No bytes left to read");
        return data[readerIndex++];
    }

    public short readUnsignedByte() { return (short) (readByte() & 0xFF); }
    public FriendlyByteBuf writeBoolean(boolean value) { return writeByte(value ? 1 : 0); }
    public boolean readBoolean() { return readByte() != 0; }

    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) { writeByte(value & 0x7F | 0x80); value >>>= 7; }
        return writeByte(value);
    }
    public int m_130242_() {
        int value = 0, shift = 0;
        byte b;
        do {
            if (shift >= 35) throw new IllegalStateException("VarInt too big");
            b = readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return value;
    }
    /**
     * Writes three VarInts, one per axis, where Minecraft writes the position as one packed long,
     * so the bytes differ and each negative coordinate takes five bytes here.
     */
    public FriendlyByteBuf m_130064_(BlockPos pos) { return m_130130_(pos.m_123341_()).m_130130_(pos.m_123342_()).m_130130_(pos.m_123343_()); }
    public BlockPos m_130135_() { return new BlockPos(m_130242_(), m_130242_(), m_130242_()); }
    public FriendlyByteBuf m_130072_(String text, int maxLength) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // Throws IllegalArgumentException here, where Minecraft throws EncoderException.
        if (text.length() > maxLength || bytes.length > maxLength * 3) throw new IllegalArgumentException("String too long for " + maxLength + ": " + text.length());
        m_130130_(bytes.length);
        for (byte b : bytes) writeByte(b);
        return this;
    }
    public String m_130136_(int maxLength) {
        int length = m_130242_();
        // Throws IllegalStateException here, where Minecraft throws DecoderException.
        if (length > maxLength * 3 || length > writerIndex - readerIndex) throw new IllegalStateException("Bad string length " + length);
        String text = new String(data, readerIndex, length, StandardCharsets.UTF_8);
        readerIndex += length;
        if (text.length() > maxLength) throw new IllegalStateException("String too long for " + maxLength + ": " + text.length());
        return text;
    }
}
