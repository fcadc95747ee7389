// Stand-in for Minecraft's ByteTag (the real game can't be had here).
package net.minecraft.nbt;
public class ByteTag extends NumericTag {
    ByteTag(byte v) { super(v); }
    public static ByteTag m_128266_(byte v) { return new ByteTag(v); }
    public byte m_7060_() { return 1; }
}
