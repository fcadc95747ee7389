/*
 * Keeps one active save's metadata and its ledgers in overworld saved data: the id, the activation
 * time, the save point, the player position and refusal eligibility. The ledgers are three
 * per-dimension sets of packed chunk positions plus a set of player UUIDs. Callers mark entries as
 * baselines are taken and query them later through the has/is methods or through copies. Every
 * mark or reset ends with m_77762_, and a mark only does so when the set actually changed.
 * activate and clear both wipe all four ledgers, so baselines must be marked after activate, not
 * before. m_7176_ and load write and rebuild the same keys.
 */
package com.Torvoza.determination.world;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Overworld {@code SavedData} ledger for a persistent Determination save.
 *
 * <p>It records which chunks/entities already have a Determination baseline, which
 * chunks have watched entities, and which players have snapshots on disk. The
 * {@link #activate(String, BlockPos, String, double, double, double, long, boolean)} call
 * starts a fresh save and clears the ledger state of any older save.
 */
public class DeterminationSaveData extends SavedData {

    /**
     * Name under which get reads, or first creates, the single instance through load or the no-arg
     * constructor.
     */
    public static final String DATA_NAME = "determination_save";

    private static final String KEY_SAVE_ID = "saveId";
    private static final String KEY_ACTIVE = "active";
    private static final String KEY_SAVED_AT = "savedAt";
    private static final String KEY_POINT_POS = "savePointPos";
    private static final String KEY_POINT_DIM = "savePointDim";
    private static final String KEY_SAVED_X = "savedX";
    private static final String KEY_SAVED_Y = "savedY";
    private static final String KEY_SAVED_Z = "savedZ";
    private static final String KEY_REFUSAL_ELIGIBLE = "refusalEligible";
    private static final String KEY_CHUNKS = "chunks";
    private static final String KEY_ENTITIES = "entities";
    private static final String KEY_ENTITY_WATCH = "entityWatch";
    private static final String KEY_PLAYERS = "players";

    /**
     * An empty id means no save, even when active is true, because isActive checks both.
     */
    private String saveId = "";
    private boolean active = false;
    private long savedAt;
    private BlockPos savePointPos;
    private String savePointDim = "";
    /**
     * NaN means no recorded position; load restores NaN when a coordinate key is absent, so the
     * fresh and loaded defaults match.
     */
    private double savedX = Double.NaN;
    private double savedY = Double.NaN;
    private double savedZ = Double.NaN;
    private boolean refusalEligible = false;

    /**
     * Each ledger maps a dimension key (SnapshotStore.dimKey) to packed chunk positions; a
     * dimension's set exists only after its first mark.
     */
    private final Map<String, LongSet> chunkSnapshots = new HashMap<>();
    private final Map<String, LongSet> entitySnapshots = new HashMap<>();
    private final Map<String, LongSet> entityWatch = new HashMap<>();
    /**
     * Insertion order is kept, so getPlayerSnapshots and the saved player list follow the order in
     * which players were first marked.
     */
    private final Set<UUID> playerSnapshots = new LinkedHashSet<>();

    public static DeterminationSaveData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(
                DeterminationSaveData::load, DeterminationSaveData::new, DATA_NAME);
    }

    /**
     * Both conditions are needed: activate with a null id sets active to true but stores "", so
     * the save still reads as inactive.
     */
    public boolean isActive() { return active && !saveId.isEmpty(); }
    public String getSaveId() { return saveId; }
    public long getSavedAt() { return savedAt; }
    public BlockPos getSavePointPos() { return savePointPos; }
    public String getSavePointDim() { return savePointDim; }
    public double getSavedX() { return savedX; }
    public double getSavedY() { return savedY; }
    public double getSavedZ() { return savedZ; }

    /** Whether the active save was marked refusal-eligible. */
    public boolean isRefusalEligible() { return active && refusalEligible; }

    /**
     * Counts span all dimensions, for example 3 overworld chunks plus 2 in another dimension gives
     * 5.
     */
    public int chunkSnapshotCount() { return total(chunkSnapshots); }
    public int entitySnapshotCount() { return total(entitySnapshots); }
    public int entityWatchCount() { return total(entityWatch); }

    private static int total(Map<String, LongSet> ledger) {
        int sum = 0;
        for (LongSet set : ledger.values()) sum += set.size();
        return sum;
    }

    /**
     * A copy is returned, so callers can iterate or change it without touching the ledger.
     */
    public Set<UUID> getPlayerSnapshots() { return new LinkedHashSet<>(playerSnapshots); }

    /** Dimension keys (SnapshotStore.dimKey) that have at least one chunk or entity baseline. */
    public Set<String> getDimensions() {
        // Chunk-ledger keys come first, then any new keys from the entity ledger; a dimension
        // present only in the watch ledger is not included.
        Set<String> out = new LinkedHashSet<>(chunkSnapshots.keySet());
        out.addAll(entitySnapshots.keySet());
        return out;
    }

    public boolean hasChunkSnapshot(String dimKey, ChunkPos pos) {
        return contains(chunkSnapshots, dimKey, pos);
    }

    public void markChunkSnapshot(String dimKey, ChunkPos pos) {
        // m_77762_ runs only when add reports a new entry, so re-marking a chunk that is already
        // recorded changes nothing.
        if (add(chunkSnapshots, dimKey, pos)) m_77762_();
    }

    public boolean hasEntitySnapshot(String dimKey, ChunkPos pos) {
        return contains(entitySnapshots, dimKey, pos);
    }

    public void markEntitySnapshot(String dimKey, ChunkPos pos) {
        if (add(entitySnapshots, dimKey, pos)) m_77762_();
    }

    public boolean isEntityWatched(String dimKey, ChunkPos pos) {
        return contains(entityWatch, dimKey, pos);
    }

    public void markEntityWatch(String dimKey, ChunkPos pos) {
        if (add(entityWatch, dimKey, pos)) m_77762_();
    }

    public void markPlayerSnapshot(UUID id) {
        // A duplicate UUID leaves the set unchanged and skips m_77762_.
        if (playerSnapshots.add(id)) m_77762_();
    }

    /** Packed chunk-baseline ledger for one dimension (empty if none). */
    public LongSet chunkSnapshotPositions(String dimKey) { return copyOf(chunkSnapshots, dimKey); }
    public LongSet entitySnapshotPositions(String dimKey) { return copyOf(entitySnapshots, dimKey); }
    /** Packed chunk positions in the entity watch ledger for one dimension (empty if none). */
    public LongSet entityWatchPositions(String dimKey) { return copyOf(entityWatch, dimKey); }

    private static LongSet copyOf(Map<String, LongSet> ledger, String dimKey) {
        LongSet set = ledger.get(dimKey);
        // Always a fresh set, even when the dimension has none, so callers never hold a live
        // ledger set.
        return set == null ? new LongOpenHashSet() : new LongOpenHashSet(set);
    }

    /** Clears the chunk and entity baseline ledgers, but keeps players, the watch ledger and the save point. */
    public void resetRollbackLedgers() {
        chunkSnapshots.clear();
        entitySnapshots.clear();
        // Called even when both ledgers were already empty.
        m_77762_();
    }

    private static boolean contains(Map<String, LongSet> ledger, String dimKey, ChunkPos pos) {
        LongSet set = ledger.get(dimKey);
        // A dimension that has never been marked has no set, which reads as not contained.
        return set != null && set.contains(pos.m_45588_());
    }

    /** Adds a position to the ledger; returns whether it was new. */
    private static boolean add(Map<String, LongSet> ledger, String dimKey, ChunkPos pos) {
        // The first mark in a dimension creates its set; LongSet.add returns false for a repeat
        // position, which callers use to skip m_77762_.
        return ledger.computeIfAbsent(dimKey, k -> new LongOpenHashSet()).add(pos.m_45588_());
    }

    // ---- lifecycle ----

    /**
     * Activates a new save: replaces all old ledger state and records refusal eligibility.
     */
    public void activate(String newSaveId, BlockPos pointPos, String pointDim, double x, double y, double z,
                         long now, boolean refusalEligible) {
        // A null id or dimension is stored as "" so the getters never return null for these
        // strings.
        saveId = newSaveId == null ? "" : newSaveId;
        active = true;
        savedAt = now;
        savePointPos = pointPos;
        savePointDim = pointDim == null ? "" : pointDim;
        savedX = x;
        savedY = y;
        savedZ = z;
        this.refusalEligible = refusalEligible;
        // Old ledgers are dropped before m_77762_, so a save made right after still holds only the
        // new metadata and empty ledgers.
        clearLedgers();
        m_77762_();
    }

    /** Deactivates the save and drops all tracked state. */
    public void clear() {
        // Field values match a freshly constructed instance, so after clear a save and load round
        // trip reads the same as new data.
        active = false;
        saveId = "";
        savedAt = 0L;
        savePointPos = null;
        savePointDim = "";
        savedX = Double.NaN;
        savedY = Double.NaN;
        savedZ = Double.NaN;
        refusalEligible = false;
        clearLedgers();
        m_77762_();
    }

    private void clearLedgers() {
        chunkSnapshots.clear();
        entitySnapshots.clear();
        entityWatch.clear();
        playerSnapshots.clear();
    }

    // ---- persistence ----

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128359_(KEY_SAVE_ID, saveId);
        tag.m_128379_(KEY_ACTIVE, active);
        tag.m_128356_(KEY_SAVED_AT, savedAt);
        // The save point key is written only when the position is set; load tests for the key, so
        // a null position stays null after reload.
        if (savePointPos != null) tag.m_128356_(KEY_POINT_POS, savePointPos.m_121878_());
        tag.m_128359_(KEY_POINT_DIM, savePointDim);
        tag.m_128347_(KEY_SAVED_X, savedX);
        tag.m_128347_(KEY_SAVED_Y, savedY);
        tag.m_128347_(KEY_SAVED_Z, savedZ);
        tag.m_128379_(KEY_REFUSAL_ELIGIBLE, refusalEligible);
        // Each ledger is stored as a compound from dimension key to a long array of packed chunk
        // positions.
        tag.m_128365_(KEY_CHUNKS, writeLedger(chunkSnapshots));
        tag.m_128365_(KEY_ENTITIES, writeLedger(entitySnapshots));
        tag.m_128365_(KEY_ENTITY_WATCH, writeLedger(entityWatch));
        ListTag players = new ListTag();
        // UUIDs are stored as strings and parsed back in load.
        for (UUID id : playerSnapshots) players.add(StringTag.m_129297_(id.toString()));
        tag.m_128365_(KEY_PLAYERS, players);
        return tag;
    }

    private static CompoundTag writeLedger(Map<String, LongSet> ledger) {
        CompoundTag out = new CompoundTag();
        // One entry per dimension; a dimension whose set exists but is empty is still written, as
        // an empty array.
        ledger.forEach((dim, set) -> out.m_128388_(dim, set.toLongArray()));
        return out;
    }

    private static DeterminationSaveData load(CompoundTag tag) {
        DeterminationSaveData data = new DeterminationSaveData();
        // load builds a new instance and overwrites the defaults from the tag; ledgers and players
        // are filled after the scalar fields.
        data.saveId = tag.m_128461_(KEY_SAVE_ID);
        data.active = tag.m_128471_(KEY_ACTIVE);
        data.savedAt = tag.m_128454_(KEY_SAVED_AT);
        if (tag.m_128441_(KEY_POINT_POS)) {
            data.savePointPos = BlockPos.m_122022_(tag.m_128454_(KEY_POINT_POS));
        }
        data.savePointDim = tag.m_128461_(KEY_POINT_DIM);
        // If a coordinate key is missing, the NaN default is kept instead of reading a number.
        data.savedX = tag.m_128441_(KEY_SAVED_X) ? tag.m_128459_(KEY_SAVED_X) : Double.NaN;
        data.savedY = tag.m_128441_(KEY_SAVED_Y) ? tag.m_128459_(KEY_SAVED_Y) : Double.NaN;
        data.savedZ = tag.m_128441_(KEY_SAVED_Z) ? tag.m_128459_(KEY_SAVED_Z) : Double.NaN;
        data.refusalEligible = tag.m_128471_(KEY_REFUSAL_ELIGIBLE);
        readLedger(tag.m_128469_(KEY_CHUNKS), data.chunkSnapshots);
        readLedger(tag.m_128469_(KEY_ENTITIES), data.entitySnapshots);
        readLedger(tag.m_128469_(KEY_ENTITY_WATCH), data.entityWatch);
        // 8 is the NBT string tag type
        ListTag players = tag.m_128437_(KEY_PLAYERS, 8);
        for (int i = 0; i < players.size(); i++) {
            try {
                // Parsed UUIDs go into the LinkedHashSet in list order, so the saved order is
                // restored.
                data.playerSnapshots.add(UUID.fromString(players.m_128778_(i)));
            } catch (IllegalArgumentException ignored) {
                // a corrupt entry is skipped, not fatal
            }
        }
        return data;
    }

    private static void readLedger(CompoundTag source, Map<String, LongSet> target) {
        // Each dimension gets its own new set, filled element by element from the stored array,
        // and put into the target map.
        for (String dim : source.m_128431_()) {
            LongSet set = new LongOpenHashSet();
            for (long packed : source.m_128467_(dim)) set.add(packed);
            target.put(dim, set);
        }
    }
}
