// Stand-in for Minecraft's Heightmap: per-column heights, computed from the chunk's blocks (the real game can't be had here).
package net.minecraft.world.level.levelgen;
import java.util.function.Predicate;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
public class Heightmap {
    private final long[] data;
    public Heightmap(long[] data) { this.data = data; }
    /**
     * Returns one long per column at index z*16+x; Minecraft's raw data instead packs the heights
     * into bit storage.
     */
    public long[] m_64239_() { return data; }
    public static Heightmap compute(ChunkAccess chunk, Types type) {
        long[] d = new long[256];
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) {
            int y = ChunkAccess.MAX_Y - 1;
            while (y >= ChunkAccess.MIN_Y && !type.opaque.test(chunk.getBlockState(x, y, z))) y--;
            d[z << 4 | x] = y + 1 - ChunkAccess.MIN_Y;
        }
        return new Heightmap(d);
    }
    public enum Types {
        WORLD_SURFACE(s -> !s.m_60795_()), MOTION_BLOCKING(s -> !s.m_60795_() && s.m_60734_().properties.hasCollision);
        final Predicate<BlockState> opaque;
        Types(Predicate<BlockState> opaque) { this.opaque = opaque; }
    }
}
