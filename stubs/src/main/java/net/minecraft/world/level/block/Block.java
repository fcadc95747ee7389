// Stand-in for Minecraft's Block (the real game can't be had here).
package net.minecraft.world.level.block;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;
public class Block extends BlockBehaviour {
    private final BlockState defaultState = new BlockState(this);
    public Block(BlockBehaviour.Properties properties) { super(properties); }
    public BlockState m_49966_() { return defaultState; }
    /**
     * Always true here; Forge refuses dragon- and wither-immune blocks to those bosses.
     */
    public boolean canEntityDestroy(BlockState state, BlockGetter level, BlockPos pos, Entity entity) { return true; }
    public String toString() { return String.valueOf(ForgeRegistries.BLOCKS.getKey(this)); }
}
