// Stand-in for Minecraft's ProtoChunk (the real game can't be had here).
package net.minecraft.world.level.chunk;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;
public class ProtoChunk extends ChunkAccess {
    public ProtoChunk(ChunkPos pos) { super(pos); }
    public Map<BlockPos, BlockEntity> m_63292_() { return blockEntities; }
}
