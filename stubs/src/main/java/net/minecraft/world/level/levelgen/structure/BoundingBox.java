// Stand-in for Minecraft's BoundingBox (the real game can't be had here).
package net.minecraft.world.level.levelgen.structure;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
public class BoundingBox {
    private final int minX, minY, minZ, maxX, maxY, maxZ;
    public BoundingBox(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        // Inverted bounds are swapped here without any notice, whereas Minecraft also reports them
        // as an error.
        this.minX = Math.min(minX, maxX); this.minY = Math.min(minY, maxY); this.minZ = Math.min(minZ, maxZ);
        this.maxX = Math.max(minX, maxX); this.maxY = Math.max(minY, maxY); this.maxZ = Math.max(minZ, maxZ);
    }
    public boolean m_71051_(Vec3i p) {
        return p.m_123341_() >= minX && p.m_123341_() <= maxX && p.m_123343_() >= minZ && p.m_123343_() <= maxZ && p.m_123342_() >= minY && p.m_123342_() <= maxY;
    }
    public BlockPos m_162394_() { return new BlockPos(minX + (maxX - minX + 1) / 2, minY + (maxY - minY + 1) / 2, minZ + (maxZ - minZ + 1) / 2); }
    public int[] toArray() { return new int[] {minX, minY, minZ, maxX, maxY, maxZ}; }
    public boolean equals(Object o) { return o instanceof BoundingBox b && java.util.Arrays.equals(b.toArray(), toArray()); }
    public int hashCode() { return java.util.Arrays.hashCode(toArray()); }
    public String toString() { return "BoundingBox{minX=" + minX + ", minY=" + minY + ", minZ=" + minZ + ", maxX=" + maxX + ", maxY=" + maxY + ", maxZ=" + maxZ + "}"; }
}
