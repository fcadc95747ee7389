// Stand-in for Minecraft's BlockState: one default state per block (the real game can't be had here).
package net.minecraft.world.level.block.state;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
public class BlockState {
    private final Block block;
    public BlockState(Block block) { this.block = block; }
    public Block m_60734_() { return block; }
    /**
     * Only the one air block counts; the game also counts cave and void air.
     */
    public boolean m_60795_() { return block == Blocks.f_50016_; }
    public boolean m_280296_() { return !m_60795_() && block.properties.hasCollision && block.properties.canOcclude; }
    public float m_60800_(BlockGetter level, BlockPos pos) { return block.properties.destroyTime; }
    public int m_60791_() { return block.properties.lightEmission.applyAsInt(this); }
    public String toString() { return "Block{" + block + "}"; }
}
