package com.Torvoza.determination.event;

import com.Torvoza.determination.mixin.EntityStorageAccessor;
import com.Torvoza.determination.world.DeterminationSaveData;
import com.Torvoza.determination.world.LoadedChunkIndex;
import com.Torvoza.determination.world.SnapshotStore;
import com.mojang.logging.LogUtils;

import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.storage.ChunkSerializer;
import net.minecraft.world.level.chunk.storage.EntityStorage;
import net.minecraft.world.level.chunk.storage.IOWorker;
import net.minecraft.world.level.entity.ChunkEntities;
import net.minecraftforge.event.level.ChunkDataEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

/**
 * Copy-on-write capture of chunk and entity baselines into the SnapshotStore.
 *
 * <p>A baseline is taken once per chunk (and once per entity chunk) while a
 * session is active, before the copy on disk can be overwritten. When no copy
 * exists on disk, an empty marker (SnapshotStore.emptyMarker) is written so the
 * absence can be recognised later via SnapshotStore.isEmptyMarker.</p>
 *
 * <p>Disk reads and snapshot writes run asynchronously; only chunk
 * serialization of newly generated or loaded chunks happens on the calling thread.</p>
 */
@Mod.EventBusSubscriber(modid = "determination")
public final class RollbackHandler
{
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * While true, all capture hooks are skipped.
     */
    private static volatile boolean suspended = false;

    /**
     * Capture futures still in flight, keyed by {@code dimKey + "|" + pos.toLong()}.
     * Each entry removes itself once its future completes.
     */
    private static final Map<String, CompletableFuture<Void>> PENDING_CAPTURES = new ConcurrentHashMap<>();

    /**
     * Chunk and entity captures for the same chunk share this key, so the map holds one future
     * that completes once both have.
     */
    private static String captureKey(final String dimKey, final ChunkPos pos)
    {
        return dimKey + "|" + pos.m_45588_();
    }

    /**
     * @return the capture still in flight for the chunk, or null when none was
     *         submitted or it has already completed
     */
    public static CompletableFuture<Void> pendingCapture(final String dimKey, final ChunkPos pos)
    {
        return PENDING_CAPTURES.get(captureKey(dimKey, pos));
    }

    private RollbackHandler()
    {
    }

    /**
     * Enables or disables suspension of all capture hooks.
     */
    public static void setSuspended(final boolean value)
    {
        suspended = value;
    }

    /**
     * Whether capture hooks are currently suspended.
     */
    public static boolean isSuspended()
    {
        return suspended;
    }

    /**
     * Before a chunk is saved for the first time during an active session,
     * copies its current disk version (or an empty marker when none exists) as the baseline.
     */
    @SubscribeEvent
    public static void onChunkDataSave(final ChunkDataEvent.Save event)
    {
        if (suspended)
        {
            return;
        }
        if (!(event.getLevel() instanceof ServerLevel level))
        {
            return;
        }
        final MinecraftServer server = level.m_7654_();
        if (server == null)
        {
            return;
        }
        final DeterminationSaveData data = DeterminationSaveData.get(server);
        if (!data.isActive())
        {
            return;
        }
        final ChunkPos pos = event.getChunk().m_7697_();
        final String dimKey = SnapshotStore.dimKey(level);
        if (data.hasChunkSnapshot(dimKey, pos))
        {
            return;
        }
        // The ledger is marked before the async write finishes, so a repeated save event skips the
        // chunk; pendingCapture reports the write still in progress.
        data.markChunkSnapshot(dimKey, pos);
        // Only the first save in a session captures, so the baseline is the disk copy from before
        // that save overwrites it.
        captureChunk(server, data.getSaveId(), dimKey, pos, level);
    }

    /**
     * The future is registered even if it fails, and it leaves the map either way once it
     * completes.
     */
    private static void captureChunk(final MinecraftServer server, final String saveId, final String dimKey,
            final ChunkPos pos, final ServerLevel level)
    {
        // Reads the stored chunk asynchronously; a missing disk copy is recorded as the empty marker.
        final CompletableFuture<Void> pending = level.m_7726_().f_8325_.m_223454_(pos)
                .thenAccept(diskCopy ->
                {
                    final boolean fromDisk = diskCopy.isPresent();
                    SnapshotStore.write(SnapshotStore.chunkFile(server, saveId, dimKey, pos),
                            diskCopy.orElseGet(SnapshotStore::emptyMarker));
                    if (LOGGER.isDebugEnabled())
                    {
                        LOGGER.debug("[DET-COW] chunk {} {} diskCopy={}", dimKey, pos, fromDisk);
                    }
                });
        // A capture that has already completed is removed at once, so pendingCapture then returns
        // null.
        registerPending(dimKey, pos, pending);
    }

    /**
     * A newly generated chunk has no disk copy, so its pristine state is
     * serialized on load and written asynchronously as the baseline.
     */
    @SubscribeEvent
    public static void onChunkLoad(final ChunkEvent.Load event)
    {
        if (suspended)
        {
            return;
        }
        // Chunks that already exist get their baseline from the disk copy on their first save
        // instead.
        if (!event.isNewChunk())
        {
            return;
        }
        if (!(event.getLevel() instanceof ServerLevel level))
        {
            return;
        }
        if (!(event.getChunk() instanceof LevelChunk chunk))
        {
            return;
        }
        final MinecraftServer server = level.m_7654_();
        if (server == null)
        {
            return;
        }
        final DeterminationSaveData data = DeterminationSaveData.get(server);
        if (!data.isActive())
        {
            return;
        }
        final ChunkPos pos = chunk.m_7697_();
        final String dimKey = SnapshotStore.dimKey(level);
        // Checked before serializing so an already captured chunk costs no serialization work.
        if (data.hasChunkSnapshot(dimKey, pos))
        {
            return;
        }
        final CompoundTag pristine;
        try
        {
            // Serialized on the calling thread so the tag holds the chunk as loaded, before later
            // edits reach it.
            pristine = ChunkSerializer.m_63454_(level, chunk);
        }
        catch (final RuntimeException ex)
        {
            LOGGER.warn("[DET-COW] cannot serialize pristine chunk {} {}", dimKey, pos, ex);
            return;
        }
        // Marked only after serialization succeeds; on failure the chunk stays unmarked and its
        // first save captures the disk copy instead.
        data.markChunkSnapshot(dimKey, pos);
        final Path chunkFile = SnapshotStore.chunkFile(server, data.getSaveId(), dimKey, pos);
        // Only the file write runs off-thread; the tag was already built above.
        final CompletableFuture<Void> pending = CompletableFuture.runAsync(
                () ->
                {
                    SnapshotStore.write(chunkFile, pristine);
                    if (LOGGER.isDebugEnabled())
                    {
                        LOGGER.debug("[DET-COW] pristine {} {}", dimKey, pos);
                    }
                }, Util.m_183991_());
        registerPending(dimKey, pos, pending);
    }

    /**
     * Serializes every loaded chunk of the level that has no baseline yet and
     * writes it asynchronously.
     *
     * @return the number of chunks queued for writing
     */
    public static int captureAllLoaded(final ServerLevel level, final String dimKey, final String saveId)
    {
        // No active-session or suspension check is made here; the given saveId is used instead of
        // the ledger's.
        final MinecraftServer server = level.m_7654_();
        if (server == null)
        {
            return 0;
        }
        final DeterminationSaveData data = DeterminationSaveData.get(server);
        // A one-element array, because the lambda cannot assign a local counter.
        final int[] count = {0};
        LoadedChunkIndex.forEachLoadedChunk(level, chunk ->
        {
            final ChunkPos pos = chunk.m_7697_();
            if (data.hasChunkSnapshot(dimKey, pos))
            {
                return;
            }
            final CompoundTag tag;
            try
            {
                tag = ChunkSerializer.m_63454_(level, chunk);
            }
            catch (final RuntimeException ex)
            {
                // A chunk that fails to serialize stays unmarked and is not counted, so a later
                // call retries it.
                LOGGER.warn("[DET-COW] cannot serialize chunk {} {} while saving", dimKey, pos, ex);
                return;
            }
            data.markChunkSnapshot(dimKey, pos);
            final Path chunkFile = SnapshotStore.chunkFile(server, saveId, dimKey, pos);
            registerPending(dimKey, pos, CompletableFuture.runAsync(
                    () ->
                    {
                        SnapshotStore.write(chunkFile, tag);
                        if (LOGGER.isDebugEnabled())
                        {
                            LOGGER.debug("[DET-COW] saved baseline {} {}", dimKey, pos);
                        }
                    }, Util.m_183991_()));
            // Counts only chunks queued here; chunks that already had a baseline add nothing.
            count[0]++;
        });
        return count[0];
    }

    /**
     * Registers a capture future in {@link #PENDING_CAPTURES}; it removes
     * itself once complete.
     */
    private static void registerPending(final String dimKey, final ChunkPos pos,
            final CompletableFuture<Void> pending)
    {
        final String key = captureKey(dimKey, pos);
        // Joins any earlier future for the key, including one from the other capture kind.
        final CompletableFuture<Void> joined = PENDING_CAPTURES.compute(key,
                (k, earlier) -> earlier == null ? pending : CompletableFuture.allOf(earlier, pending));
        // The two-argument remove drops the entry only while it still maps to this future, so a
        // finished older capture cannot evict a newer one.
        joined.whenComplete((v, t) -> PENDING_CAPTURES.remove(key, joined));
    }

    /**
     * Before entities of a chunk are stored, copies the entity data currently
     * on disk (or an empty marker when none exists) once per chunk as the baseline.
     */
    public static void beforeStoreEntities(final EntityStorage storage, final ChunkEntities<Entity> entities)
    {
        if (suspended)
        {
            return;
        }
        // This cast requires the storage to carry the mixin accessor; otherwise it throws
        // ClassCastException.
        final EntityStorageAccessor accessor = (EntityStorageAccessor) storage;
        final ServerLevel level = accessor.determination$getLevel();
        if (level == null)
        {
            return;
        }
        final MinecraftServer server = level.m_7654_();
        if (server == null)
        {
            return;
        }
        final DeterminationSaveData data = DeterminationSaveData.get(server);
        if (!data.isActive())
        {
            return;
        }
        final ChunkPos pos = entities.m_156791_();
        final String dimKey = SnapshotStore.dimKey(level);
        if (data.hasEntitySnapshot(dimKey, pos))
        {
            return;
        }
        // Empty entity chunks are only captured when the chunk is watched.
        if (entities.m_156793_() && !data.isEntityWatched(dimKey, pos))
        {
            return;
        }
        // Marked before the async read, as with chunks, so later stores of this chunk skip
        // capture.
        data.markEntitySnapshot(dimKey, pos);
        // Reads the stored entity data asynchronously; a missing disk copy is recorded as the empty marker.
        final IOWorker worker = accessor.determination$getWorker();
        final String saveId = data.getSaveId();
        final CompletableFuture<Void> pending = worker.m_156587_(pos)
                .thenAccept(diskCopy ->
                {
                    final boolean fromDisk = diskCopy.isPresent();
                    SnapshotStore.write(SnapshotStore.entityFile(server, saveId, dimKey, pos),
                            diskCopy.orElseGet(SnapshotStore::emptyMarker));
                    if (LOGGER.isDebugEnabled())
                    {
                        LOGGER.debug("[DET-COW] entities {} {} diskCopy={} count={}",
                                dimKey, pos, fromDisk, entities.m_156792_().count());
                    }
                });
        // Shares the chunk capture's key.
        registerPending(dimKey, pos, pending);
    }

    /**
     * @return {chunk baseline count, entity baseline count}, or {-1, -1} when
     *         no session is active
     */
    public static int[] ledgerCounts(final MinecraftServer server)
    {
        final DeterminationSaveData data = DeterminationSaveData.get(server);
        if (!data.isActive())
        {
            // -1 tells an inactive session apart from an active one with zero baselines.
            return new int[]{-1, -1};
        }
        return new int[]{data.chunkSnapshotCount(), data.entitySnapshotCount()};
    }

    /**
     * Captures the chunk's disk copy (or the empty marker) without consulting
     * or updating the ledger.
     */
    public static void captureChunkForProbe(final ServerLevel level, final ChunkPos pos)
    {
        final MinecraftServer server = level.m_7654_();
        if (server == null)
        {
            return;
        }
        final DeterminationSaveData data = DeterminationSaveData.get(server);
        final String dimKey = SnapshotStore.dimKey(level);
        // This bypasses the suspension, active-session and ledger checks and writes to the same
        // file as the session baseline.
        captureChunk(server, data.getSaveId(), dimKey, pos, level);
    }

    /**
     * @return true when the stored chunk snapshot is the empty marker, i.e.
     *         the chunk had no disk copy when it was captured
     */
    public static boolean isMissingOnDisk(final ServerLevel level, final ChunkPos pos)
    {
        final MinecraftServer server = level.m_7654_();
        if (server == null)
        {
            return false;
        }
        final DeterminationSaveData data = DeterminationSaveData.get(server);
        final String dimKey = SnapshotStore.dimKey(level);
        // False also covers a missing or unreadable snapshot, so false does not prove a disk copy
        // existed.
        return SnapshotStore.read(SnapshotStore.chunkFile(server, data.getSaveId(), dimKey, pos))
                .map(SnapshotStore::isEmptyMarker).orElse(false);
    }

    /**
     * @return true when a chunk snapshot file can be read for the chunk
     */
    public static boolean hasChunkFile(final ServerLevel level, final ChunkPos pos)
    {
        final MinecraftServer server = level.m_7654_();
        if (server == null)
        {
            return false;
        }
        final DeterminationSaveData data = DeterminationSaveData.get(server);
        final String dimKey = SnapshotStore.dimKey(level);
        // A snapshot whose async write is still pending may read as absent here.
        return SnapshotStore.read(SnapshotStore.chunkFile(server, data.getSaveId(), dimKey, pos)).isPresent();
    }

    /**
     * The currently loaded chunk at the position, or null if it is not loaded.
     */
    public static LevelChunk chunkNow(final ServerLevel level, final ChunkPos pos)
    {
        return level.m_7726_().m_7131_(pos.f_45578_, pos.f_45579_);
    }

    /**
     * Sets the block at the position to stone.
     */
    public static void poke(final ServerLevel level, final BlockPos pos)
    {
        level.m_46597_(pos, Blocks.f_50069_.m_49966_());
    }
}
