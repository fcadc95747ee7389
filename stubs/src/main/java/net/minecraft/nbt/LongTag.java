// Stand-in for Minecraft's LongTag (the real game can't be had here).
package net.minecraft.nbt;
public class LongTag extends NumericTag {
    LongTag(long v) { super(v); }
    public static LongTag m_128882_(long v) { return new LongTag(v); }
    public byte m_7060_() { return 4; }
}
