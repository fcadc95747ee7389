// Stand-in for Minecraft's IntArrayTag (the real game can't be had here).
package net.minecraft.nbt;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
public class IntArrayTag implements Tag {
    final int[] data;
    public IntArrayTag(int[] data) { this.data = data; }
    public byte m_7060_() { return 11; }
    public void write(DataOutput out) throws IOException { out.writeInt(data.length); for (int v : data) out.writeInt(v); }
    public Tag m_6426_() { return new IntArrayTag(data.clone()); }
    public boolean equals(Object o) { return o instanceof IntArrayTag a && Arrays.equals(a.data, data); }
    public int hashCode() { return Arrays.hashCode(data); }
    /**
     * Prints like [1, 2], not in the game's SNBT form [I;1,2].
     */
    public String toString() { return Arrays.toString(data); }
}
