// Stand-in for Minecraft's LevelChunkSection: 16x16x16 block states (the real game can't be had here).
package net.minecraft.world.level.chunk;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
public class LevelChunkSection {
    private final BlockState[] states = new BlockState[4096];
    private int nonEmpty;
    public BlockState get(int x, int y, int z) { BlockState s = states[(y & 15) << 8 | (z & 15) << 4 | x & 15]; return s == null ? Blocks.f_50016_.m_49966_() : s; }
    public BlockState set(int x, int y, int z, BlockState state) {
        int i = (y & 15) << 8 | (z & 15) << 4 | x & 15;
        BlockState old = get(x, y, z);
        if (!old.m_60795_()) nonEmpty--;
        if (!state.m_60795_()) nonEmpty++;
        states[i] = state.m_60795_() ? null : state;
        return old;
    }
    public boolean m_188008_() { return nonEmpty == 0; }
    /** A copy of the section's blocks, as a chunk packet carries them. */
    public LevelChunkSection copy() {
        LevelChunkSection c = new LevelChunkSection();
        System.arraycopy(states, 0, c.states, 0, states.length);
        c.nonEmpty = nonEmpty;
        return c;
    }
}
