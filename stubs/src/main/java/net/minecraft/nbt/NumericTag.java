// Stand-in for Minecraft's NumericTag (the real game can't be had here).
package net.minecraft.nbt;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;
public abstract class NumericTag implements Tag {
    final Number value;
    NumericTag(Number value) { this.value = value; }
    public Tag m_6426_() { return this; }
    public void write(DataOutput out) throws IOException {
        switch (m_7060_()) {
            case 1 -> out.writeByte(value.byteValue());
            case 2 -> out.writeShort(value.shortValue());
            case 3 -> out.writeInt(value.intValue());
            case 4 -> out.writeLong(value.longValue());
            case 5 -> out.writeFloat(value.floatValue());
            default -> out.writeDouble(value.doubleValue());
        }
    }
    public boolean equals(Object o) { return o instanceof NumericTag n && n.m_7060_() == m_7060_() && n.value.equals(value); }
    public int hashCode() { return Objects.hash(m_7060_(), value); }
    /**
     * Prints the bare number, without the game's SNBT type suffix such as 1b, 2s or 3.0f.
     */
    public String toString() { return value.toString(); }
}
