// Stand-in for Minecraft's FloatTag (the real game can't be had here).
package net.minecraft.nbt;
public class FloatTag extends NumericTag {
    FloatTag(float v) { super(v); }
    public static FloatTag m_128566_(float v) { return new FloatTag(v); }
    public byte m_7060_() { return 5; }
}
