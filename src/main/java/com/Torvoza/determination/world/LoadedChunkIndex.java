package com.Torvoza.determination.world;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Index of currently-loaded server chunks per dimension, maintained incrementally
 * from chunk load/unload events.
 */
@Mod.EventBusSubscriber(modid = "determination")
public final class LoadedChunkIndex {

    /**
     * Keyed by dimension, then by packed chunk position; both levels are concurrent maps.
     */
    private static final Map<ResourceKey<Level>, Map<Long, LevelChunk>> LOADED = new ConcurrentHashMap<>();

    private LoadedChunkIndex() {}

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // Only full LevelChunk instances are indexed; other chunk types are ignored on load.
        if (!(event.getChunk() instanceof LevelChunk chunk)) return;
        LOADED.computeIfAbsent(level.m_46472_(), key -> new ConcurrentHashMap<>())
                .put(chunk.m_7697_().m_45588_(), chunk);
    }

    @SubscribeEvent
    public static void onChunkUnload(ChunkEvent.Unload event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        Map<Long, LevelChunk> chunks = LOADED.get(level.m_46472_());
        // Removal goes by position alone; the per-dimension map stays even once empty.
        if (chunks != null) chunks.remove(event.getChunk().m_7697_().m_45588_());
    }

    /** Clears the whole index once the server has stopped. */
    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        LOADED.clear();
    }

    /**
     * Returns the loaded {@link LevelChunk} at {@code pos} from the index, falling back
     * to the chunk source's already-loaded chunk for anything the index has not seen.
     */
    public static LevelChunk findChunk(ServerLevel level, ChunkPos pos) {
        Map<Long, LevelChunk> chunks = LOADED.get(level.m_46472_());
        LevelChunk chunk = chunks == null ? null : chunks.get(pos.m_45588_());
        // An index hit wins; only misses reach the chunk source, for chunks loaded before the
        // index saw them.
        if (chunk != null) return chunk;
        return level.m_7726_().m_7131_(pos.f_45578_, pos.f_45579_);
    }

    /**
     * Invokes {@code action} for every indexed {@link LevelChunk} of
     * {@code level}, over a snapshot copy of the index.
     */
    public static void forEachLoadedChunk(ServerLevel level, Consumer<LevelChunk> action) {
        Map<Long, LevelChunk> chunks = LOADED.get(level.m_46472_());
        if (chunks == null || chunks.isEmpty()) return;
        // Iterates a copy taken once, so the action may load or unload chunks; chunks loaded
        // during the loop are not visited.
        for (LevelChunk chunk : new ArrayList<>(chunks.values())) action.accept(chunk);
    }

    /** Every block entity across the indexed loaded chunks. */
    public static List<BlockEntity> collect(ServerLevel level) {
        List<BlockEntity> found = new ArrayList<>();
        // Block entities are copied into a new list, not returned as live views.
        forEachLoadedChunk(level, chunk -> found.addAll(chunk.m_62954_().values()));
        return found;
    }
}
