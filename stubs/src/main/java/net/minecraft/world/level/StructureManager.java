// Stand-in for Minecraft's StructureManager: structure lookups from the chunks' starts and references (the real game can't be had here).
package net.minecraft.world.level;
import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongSet;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
/**
 * Finds a structure's start through the references in pos's chunk, creating any referenced chunk
 * not yet loaded via chunkAt.
 */
public class StructureManager {
    private final Level level;
    public StructureManager(Level level) { this.level = level; }
    public Map<Structure, LongSet> m_220522_(BlockPos pos) { return level.m_46745_(pos).m_62769_(); }
    public StructureStart m_220494_(BlockPos pos, Structure structure) {
        LongSet refs = m_220522_(pos).get(structure);
        if (refs == null) return null;
        for (LongIterator it = refs.iterator(); it.hasNext(); ) {
            ChunkPos start = new ChunkPos(it.nextLong());
            StructureStart s = level.chunkAt(start.f_45578_, start.f_45579_, true).m_6633_().get(structure);
            if (s != null && m_220497_(pos, s)) return s;
        }
        return null;
    }
    public boolean m_220497_(BlockPos pos, StructureStart start) { return start.m_73603_() && start.m_73601_().m_71051_(pos); }
}
