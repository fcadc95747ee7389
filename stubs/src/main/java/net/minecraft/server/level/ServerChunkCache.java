// Stand-in for Minecraft's ServerChunkCache: loads, makes (a flat stone floor), saves and unloads a level's chunks (the real game can't be had here).
package net.minecraft.server.level;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.storage.ChunkSerializer;
import net.minecraft.world.level.entity.ChunkEntities;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ChunkDataEvent;
import net.minecraftforge.event.level.ChunkEvent;
public class ServerChunkCache {
    public static final int FLOOR_TOP = -61;
    public final ChunkMap f_8325_;
    private final ServerLevel level;
    private final ThreadedLevelLightEngine lightEngine = new ThreadedLevelLightEngine();
    private final Map<Long, LevelChunk> loaded = new ConcurrentHashMap<>();
    public ServerChunkCache(ServerLevel level, Path regionDir) { this.level = level; this.f_8325_ = new ChunkMap(level, regionDir); }
    public LevelChunk m_7131_(int x, int z) { return loaded.get(ChunkPos.m_45589_(x, z)); }
    public ThreadedLevelLightEngine m_7827_() { return lightEngine; }
    public Collection<LevelChunk> loadedChunks() { return loaded.values(); }
    /**
     * The chunk is read or generated synchronously on the calling thread, without Minecraft's
     * chunk status stages.
     */
    public synchronized LevelChunk getChunk(int x, int z, boolean load) {
        LevelChunk chunk = m_7131_(x, z);
        if (chunk != null || !load) return chunk;
        ChunkPos pos = new ChunkPos(x, z);
        Optional<CompoundTag> tag = f_8325_.m_223454_(pos).join();
        boolean fresh = tag.isEmpty();
        chunk = fresh ? generate(pos) : new LevelChunk(level, ChunkSerializer.m_188230_(level, level.m_8904_(), pos, tag.get()));
        loaded.put(pos.m_45588_(), chunk);
        // The chunk's stored entities are added at once, before the Load event, whereas Minecraft
        // loads entities separately from the chunk.
        level.entityStorage().loadEntities(pos).join().m_156792_().forEach(level::m_7967_);
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, level, fresh));
        return chunk;
    }
    private LevelChunk generate(ChunkPos pos) {
        LevelChunk chunk = new LevelChunk(level, pos);
        for (int y = ChunkAccess.MIN_Y; y <= FLOOR_TOP; y++) for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++)
            chunk.m_7103_()[(y - ChunkAccess.MIN_Y) >> 4].set(x, y, z, Blocks.f_50069_.m_49966_());
        chunk.m_8094_(true);
        chunk.m_8092_(true);
        return chunk;
    }
    private void saveChunk(LevelChunk chunk) {
        CompoundTag tag = ChunkSerializer.m_63454_(level, chunk);
        MinecraftForge.EVENT_BUS.post(new ChunkDataEvent.Save(chunk, level));
        f_8325_.m_63502_(chunk.m_7697_(), tag);
        chunk.m_8092_(false);
    }
    private List<Entity> entitiesIn(ChunkPos pos) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : level.m_142646_().m_142273_()) if (!(e instanceof Player) && e.m_146902_().equals(pos)) out.add(e);
        return out;
    }
    public void save() {
        for (LevelChunk chunk : new ArrayList<>(loaded.values())) if (chunk.m_6344_()) saveChunk(chunk);
        Map<Long, ChunkPos> positions = new java.util.LinkedHashMap<>();
        for (LevelChunk chunk : loaded.values()) positions.put(chunk.m_7697_().m_45588_(), chunk.m_7697_());
        for (Entity e : level.m_142646_().m_142273_()) if (!(e instanceof Player)) positions.put(e.m_146902_().m_45588_(), e.m_146902_());
        for (ChunkPos pos : positions.values()) level.entityStorage().storeEntities(new ChunkEntities<>(pos, entitiesIn(pos)));
    }
    public synchronized void unload(ChunkPos pos) {
        LevelChunk chunk = loaded.get(pos.m_45588_());
        if (chunk == null) return;
        if (chunk.m_6344_()) saveChunk(chunk);
        List<Entity> entities = entitiesIn(pos);
        level.entityStorage().storeEntities(new ChunkEntities<>(pos, entities));
        level.forget(entities);
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Unload(chunk, level));
        loaded.remove(pos.m_45588_());
    }
    public void close() { f_8325_.close(); }
}
