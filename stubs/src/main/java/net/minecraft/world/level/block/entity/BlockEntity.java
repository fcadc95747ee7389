// Stand-in for Minecraft's BlockEntity (the real game can't be had here).
package net.minecraft.world.level.block.entity;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;
public class BlockEntity {
    private final BlockEntityType<?> type;
    protected final BlockPos f_58858_;
    protected Level f_58857_;
    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { this.type = type; this.f_58858_ = pos.m_7949_(); }
    public BlockPos m_58899_() { return f_58858_; }
    public void m_142339_(Level level) { f_58857_ = level; }
    protected void m_183515_(CompoundTag tag) {}
    public void m_142466_(CompoundTag tag) {}
    /**
     * Only marks the chunk unsaved; the game also updates neighbouring comparator signals.
     */
    public void m_6596_() { if (f_58857_ != null) f_58857_.m_46745_(f_58858_).m_8092_(true); }
    public CompoundTag m_187480_() {
        CompoundTag tag = new CompoundTag();
        ResourceLocation id = ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(type);
        if (id == null) throw new IllegalStateException(getClass() + " is missing a mapping");
        tag.m_128359_("id", id.toString());
        tag.m_128405_("x", f_58858_.m_123341_()); tag.m_128405_("y", f_58858_.m_123342_()); tag.m_128405_("z", f_58858_.m_123343_());
        m_183515_(tag);
        return tag;
    }
    /**
     * Skipped or failing entries are neither logged nor caught here, unlike the game.
     */
    public static BlockEntity m_155241_(BlockPos pos, BlockState state, CompoundTag tag) {
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("id"));
        BlockEntityType<?> type = id == null ? null : ForgeRegistries.BLOCK_ENTITY_TYPES.getValue(id);
        if (type == null || !type.m_155262_(state)) return null;
        BlockEntity be = type.m_155264_(pos, state);
        be.m_142466_(tag);
        return be;
    }
}
