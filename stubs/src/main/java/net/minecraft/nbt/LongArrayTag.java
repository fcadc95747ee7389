// Stand-in for Minecraft's LongArrayTag (the real game can't be had here).
package net.minecraft.nbt;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
public class LongArrayTag implements Tag {
    final long[] data;
    public LongArrayTag(long[] data) { this.data = data; }
    public byte m_7060_() { return 12; }
    public void write(DataOutput out) throws IOException { out.writeInt(data.length); for (long v : data) out.writeLong(v); }
    public Tag m_6426_() { return new LongArrayTag(data.clone()); }
    public boolean equals(Object o) { return o instanceof LongArrayTag a && Arrays.equals(a.data, data); }
    public int hashCode() { return Arrays.hashCode(data); }
    /**
     * Prints like [1, 2], not in the game's SNBT form [L;1L,2L].
     */
    public String toString() { return Arrays.toString(data); }
}
