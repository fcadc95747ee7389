// Stand-in for Minecraft's FriendlyByteBuf, wrapping a netty ByteBuf (the real game can't be had here).
package net.minecraft.network;
import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.core.BlockPos;
public class FriendlyByteBuf {
    private final ByteBuf source;
    public FriendlyByteBuf(ByteBuf source) { this.source = source; }
    public FriendlyByteBuf writeInt(int v) { source.writeInt(v); return this; }
    public int readInt() { return source.readInt(); }
    public FriendlyByteBuf writeLong(long v) { source.writeLong(v); return this; }
    public long readLong() { return source.readLong(); }
    public FriendlyByteBuf writeDouble(double v) { source.writeDouble(v); return this; }
    public double readDouble() { return source.readDouble(); }
    public FriendlyByteBuf writeBoolean(boolean v) { source.writeBoolean(v); return this; }
    public boolean readBoolean() { return source.readBoolean(); }
    public FriendlyByteBuf m_130130_(int v) {
        while ((v & -128) != 0) { source.writeByte(v & 127 | 128); v >>>= 7; }
        source.writeByte(v); return this;
    }
    public int m_130242_() {
        int v = 0, shift = 0; byte b;
        do { b = source.readByte(); v |= (b & 127) << shift; shift += 7; if (shift > 35) throw new RuntimeException("VarInt too big"); } while ((b & 128) != 0);
        return v;
    }
    public FriendlyByteBuf m_130064_(BlockPos pos) { return writeLong(pos.m_121878_()); }
    public BlockPos m_130135_() { return BlockPos.m_122022_(readLong()); }
    public FriendlyByteBuf m_130070_(String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        // Only the encoded byte count is checked; the game also rejects strings over 32767
        // characters.
        if (b.length > 32767 * 3) throw new RuntimeException("String too big (was " + b.length + " bytes encoded)");
        m_130130_(b.length); source.writeBytes(b); return this;
    }
    public String m_130277_() {
        int n = m_130242_();
        // Checks only the byte length; the game also rejects a decoded string over 32767
        // characters.
        if (n < 0 || n > 32767 * 3) throw new RuntimeException("The received encoded string buffer length is invalid: " + n);
        String s = source.toString(source.readerIndex(), n, StandardCharsets.UTF_8);
        source.skipBytes(n); return s;
    }
}
