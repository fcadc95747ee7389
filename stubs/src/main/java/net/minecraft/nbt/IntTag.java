// Stand-in for Minecraft's IntTag (the real game can't be had here).
package net.minecraft.nbt;
public class IntTag extends NumericTag {
    IntTag(int v) { super(v); }
    public static IntTag m_128679_(int v) { return new IntTag(v); }
    public byte m_7060_() { return 3; }
}
