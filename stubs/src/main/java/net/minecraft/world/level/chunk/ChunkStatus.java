// Stand-in for Minecraft's ChunkStatus (the real game can't be had here).
package net.minecraft.world.level.chunk;
import java.util.EnumSet;
import net.minecraft.world.level.levelgen.Heightmap;
public class ChunkStatus {
    /**
     * Only the full status exists in this stub.
     */
    public static final ChunkStatus f_62326_ = new ChunkStatus("full", EnumSet.allOf(Heightmap.Types.class));
    private final String name;
    private final EnumSet<Heightmap.Types> heightmapsAfter;
    private ChunkStatus(String name, EnumSet<Heightmap.Types> heightmapsAfter) { this.name = name; this.heightmapsAfter = heightmapsAfter; }
    public EnumSet<Heightmap.Types> m_62500_() { return heightmapsAfter; }
    public String toString() { return "minecraft:" + name; }
}
