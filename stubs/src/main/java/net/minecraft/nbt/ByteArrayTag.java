// Stand-in for Minecraft's ByteArrayTag (the real game can't be had here).
package net.minecraft.nbt;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
public class ByteArrayTag implements Tag {
    final byte[] data;
    public ByteArrayTag(byte[] data) { this.data = data; }
    public byte m_7060_() { return 7; }
    public void write(DataOutput out) throws IOException { out.writeInt(data.length); for (byte v : data) out.writeByte(v); }
    public Tag m_6426_() { return new ByteArrayTag(data.clone()); }
    public boolean equals(Object o) { return o instanceof ByteArrayTag a && Arrays.equals(a.data, data); }
    public int hashCode() { return Arrays.hashCode(data); }
    /**
     * Prints like [1, 2], not in the game's SNBT form [B;1B,2B].
     */
    public String toString() { return Arrays.toString(data); }
}
