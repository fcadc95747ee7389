// Stand-in for Minecraft's Blocks (the real game can't be had here).
package net.minecraft.world.level.block;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.ForgeRegistries;
public class Blocks {
    /**
     * A plain Block, not the game's AirBlock; only collision and occlusion are turned off.
     */
    public static final Block f_50016_ = register("air", new Block(BlockBehaviour.Properties.m_284310_().m_60910_()));
    public static final Block f_50069_ = register("stone", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F)));
    public static final Block f_50087_ = register("chest", new ChestBlock(BlockBehaviour.Properties.m_284310_().m_60913_(2.5F, 2.5F)));
    static { ForgeRegistries.BLOCK_ENTITY_TYPES.register(new ResourceLocation("chest"), net.minecraft.world.level.block.entity.ChestBlockEntity.TYPE); }
    private static Block register(String id, Block block) { ForgeRegistries.BLOCKS.register(new ResourceLocation(id), block); return block; }
}
