// Stand-in for Minecraft's LevelChunk: a loaded chunk of a level (the real game can't be had here).
package net.minecraft.world.level.chunk;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
public class LevelChunk extends ChunkAccess {
    private final Level level;
    public LevelChunk(Level level, ChunkPos pos) { super(pos); this.level = level; }
    public LevelChunk(Level level, ProtoChunk proto) {
        this(level, proto.m_7697_());
        System.arraycopy(proto.m_7103_(), 0, sections, 0, SECTIONS);
        for (BlockEntity be : proto.m_63292_().values()) m_142170_(be);
        m_8040_(proto.m_6633_());
        m_62737_(proto.m_62769_());
        System.arraycopy(proto.m_6720_(), 0, postProcessing, 0, SECTIONS);
        m_6141_(proto.m_6319_());
        m_183400_(proto.m_183407_());
        m_8094_(proto.m_6332_());
        m_8092_(false);
    }
    public Map<BlockPos, BlockEntity> m_62954_() { return blockEntities; }
    /**
     * Unlike the game, no removal or placement callbacks run and no heightmaps or lighting are
     * updated.
     */
    @Override
    public BlockState m_6978_(BlockPos pos, BlockState state, boolean moving) {
        BlockState old = super.m_6978_(pos, state, moving);
        if (old == null) return null;
        BlockEntity be = blockEntities.get(pos);
        if (be != null && old.m_60734_() != state.m_60734_()) { blockEntities.remove(pos); be = null; }
        if (be == null && state.m_60734_() instanceof EntityBlock eb) {
            BlockEntity created = eb.m_142194_(pos.m_7949_(), state);
            if (created != null) m_142170_(created);
        }
        return old;
    }
    /**
     * Block entities are dropped without being marked removed, unlike the game.
     */
    public void m_187957_() { blockEntities.clear(); }
    public void m_142170_(BlockEntity be) {
        be.m_142339_(level);
        blockEntities.put(be.m_58899_(), be);
    }
    public void m_284190_() {}
}
