// Stand-in for Minecraft's StringTag (the real game can't be had here).
package net.minecraft.nbt;
import java.io.DataOutput;
import java.io.IOException;
public class StringTag implements Tag {
    private final String data;
    StringTag(String data) { this.data = data; }
    public static StringTag m_129297_(String s) { return new StringTag(s); }
    public byte m_7060_() { return 8; }
    public void write(DataOutput out) throws IOException { out.writeUTF(data); }
    public Tag m_6426_() { return this; }
    public String m_7916_() { return data; }
    public boolean equals(Object o) { return o instanceof StringTag s && s.data.equals(data); }
    public int hashCode() { return data.hashCode(); }
    /**
     * Adds double quotes with no escaping; the game escapes quotes and backslashes.
     */
    public String toString() { return '"' + data + '"'; }
}
