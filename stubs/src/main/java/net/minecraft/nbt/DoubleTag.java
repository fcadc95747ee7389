// Stand-in for Minecraft's DoubleTag (the real game can't be had here).
package net.minecraft.nbt;
public class DoubleTag extends NumericTag {
    DoubleTag(double v) { super(v); }
    public static DoubleTag m_128500_(double v) { return new DoubleTag(v); }
    public byte m_7060_() { return 6; }
}
