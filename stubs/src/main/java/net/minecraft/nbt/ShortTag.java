// Stand-in for Minecraft's ShortTag (the real game can't be had here).
package net.minecraft.nbt;
public class ShortTag extends NumericTag {
    ShortTag(short v) { super(v); }
    public static ShortTag m_129258_(short v) { return new ShortTag(v); }
    public byte m_7060_() { return 2; }
}
