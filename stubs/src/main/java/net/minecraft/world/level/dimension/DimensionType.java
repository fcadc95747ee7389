// Stand-in for Minecraft's DimensionType (the real game can't be had here).
package net.minecraft.world.level.dimension;
public class DimensionType {
    public int m_63936_(long dayTime) { return (int) (dayTime / 24000L % 8L + 8L) % 8; }
}
