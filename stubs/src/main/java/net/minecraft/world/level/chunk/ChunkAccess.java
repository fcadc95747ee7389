// Stand-in for Minecraft's ChunkAccess: a chunk's sections, block entities and bookkeeping (the real game can't be had here).
package net.minecraft.world.level.chunk;
import it.unimi.dsi.fastutil.longs.LongSet;
import it.unimi.dsi.fastutil.shorts.ShortList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.blending.BlendingData;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
public abstract class ChunkAccess {
    /**
     * The height range is fixed at -64 to 320 here, giving 24 sections; the game takes it from
     * each level.
     */
    public static final int MIN_Y = -64, MAX_Y = 320, SECTIONS = (MAX_Y - MIN_Y) >> 4;
    protected final ChunkPos chunkPos;
    protected final LevelChunkSection[] sections = new LevelChunkSection[SECTIONS];
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final Map<Heightmap.Types, Heightmap> heightmaps = new EnumMap<>(Heightmap.Types.class);
    private Map<Structure, StructureStart> starts = new LinkedHashMap<>();
    private Map<Structure, LongSet> references = new LinkedHashMap<>();
    protected final ShortList[] postProcessing = new ShortList[SECTIONS];
    private long inhabitedTime;
    private BlendingData blendingData;
    private volatile boolean unsaved;
    private boolean lightCorrect;
    protected ChunkAccess(ChunkPos pos) { chunkPos = pos; for (int i = 0; i < SECTIONS; i++) sections[i] = new LevelChunkSection(); }
    public ChunkPos m_7697_() { return chunkPos; }
    public boolean m_6344_() { return unsaved; }
    public void m_8092_(boolean v) { unsaved = v; }
    public LevelChunkSection[] m_7103_() { return sections; }
    public BlockState getBlockState(int x, int y, int z) {
        return y < MIN_Y || y >= MAX_Y ? net.minecraft.world.level.block.Blocks.f_50016_.m_49966_() : sections[(y - MIN_Y) >> 4].get(x, y, z);
    }
    public BlockState m_8055_(BlockPos pos) { return getBlockState(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()); }
    public BlockState m_6978_(BlockPos pos, BlockState state, boolean moving) {
        int y = pos.m_123342_();
        if (y < MIN_Y || y >= MAX_Y) return null;
        BlockState old = sections[(y - MIN_Y) >> 4].set(pos.m_123341_(), y, pos.m_123343_(), state);
        if (old == state) return null;
        unsaved = true;
        return old;
    }
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }
    /**
     * Recomputes every type on each call here; the game returns the stored heightmaps unchanged,
     * as an unmodifiable view.
     */
    public Collection<Map.Entry<Heightmap.Types, Heightmap>> m_6890_() {
        for (Heightmap.Types t : Heightmap.Types.values()) heightmaps.put(t, Heightmap.compute(this, t));
        return heightmaps.entrySet();
    }
    public void m_6511_(Heightmap.Types type, long[] data) { heightmaps.put(type, new Heightmap(data)); }
    public Map<Structure, StructureStart> m_6633_() { return starts; }
    public void m_8040_(Map<Structure, StructureStart> v) { starts = new LinkedHashMap<>(v); unsaved = true; }
    public Map<Structure, LongSet> m_62769_() { return references; }
    public void m_62737_(Map<Structure, LongSet> v) { references = new LinkedHashMap<>(v); unsaved = true; }
    public ShortList[] m_6720_() { return postProcessing; }
    public long m_6319_() { return inhabitedTime; }
    public void m_6141_(long v) { inhabitedTime = v; }
    public BlendingData m_183407_() { return blendingData; }
    public void m_183400_(BlendingData v) { blendingData = v; }
    public boolean m_6332_() { return lightCorrect; }
    public void m_8094_(boolean v) { lightCorrect = v; unsaved = true; }
}
