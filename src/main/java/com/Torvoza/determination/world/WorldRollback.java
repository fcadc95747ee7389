/*
 * Writes a stored snapshot back into the running server in stages, advancing one stage step per
 * server tick. start gathers target chunk positions from the save ledgers, snapshot files, loaded
 * chunks that pass the m_6344_ check and the chunks of non-player entities, then resets the shared
 * static state and sends the opening cinematic. tick then moves through PREFETCH, OVERWRITE,
 * SETTLE, RESEND, ENTITIES, GLOBAL and PLAYERS, and calls finish at the end. The prefetched
 * futures feed both the chunk step and the entity step through await. All progress lives in static
 * fields, so start refuses a second run while one is active. finish clears that state, keeps saves
 * blocked for a short time and runs the completion callback.
 */
package com.Torvoza.determination.world;

import com.Torvoza.determination.DeterminationMod;
import com.Torvoza.determination.capability.DeterminationCapability;
import com.Torvoza.determination.event.RollbackHandler;
import com.Torvoza.determination.mixin.EntityStorageAccessor;
import com.Torvoza.determination.mixin.PersistentEntitySectionManagerAccessor;
import com.Torvoza.determination.mixin.ServerLevelAccessor;
import com.Torvoza.determination.network.ModNetwork;
import com.Torvoza.determination.network.RollbackCinematicPacket;
import com.Torvoza.determination.network.SyncDeterminationPacket;
import com.Torvoza.determination.utils.ProgressionUtils;

import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import it.unimi.dsi.fastutil.shorts.ShortList;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

import net.minecraft.Util;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.chunk.ProtoChunk;
import net.minecraft.world.level.chunk.storage.ChunkSerializer;
import net.minecraft.world.level.chunk.storage.EntityStorage;
import net.minecraft.world.level.chunk.storage.IOWorker;
import net.minecraft.world.level.entity.EntityPersistentStorage;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.network.PacketDistributor;

/**
 * 回溯时把快照分阶段写回世界：区块、实体、全局天气/时间与玩家状态，按 tick 逐步推进。
 */
public final class WorldRollback {

    /** 每 tick 给各相工作的时间上限（纳秒）。 */
    private static final long TICK_BUDGET_NANOS = 20_000_000L; // 20ms
    /** 区块分片每 tick 批大。 */
    private static final int CHUNK_BATCH = 64;
    /** 实体分片每 tick 批大。 */
    private static final int ENTITY_BATCH = 256;
    /** 同时在途的异步预读数上限。 */
    private static final int PREFETCH_WINDOW = 512;
    /** 覆写区块后等待光照稳定的 tick 数。 */
    private static final int LIGHT_SETTLE_TICKS = 5;
    /** 超时上限：基数 + 每若干目标加一 tick。 */
    private static final int MAX_TICKS_BASE = 600;
    /**
     * Example: 1000 targets give 600 + 1000 / 8 = 725 ticks before tick forces an unsuccessful
     * finish; integer division drops the remainder, so 7 targets add nothing.
     */
    private static final int TICKS_PER_TARGET = 8;
    /** 回溯结束后继续禁止存档的时长（毫秒）。 */
    private static final long SAVE_BLOCK_MILLIS = 5000L;
    /**
     * Key of the int value inside a ForgeCaps entry. It is used both when reading values from disk
     * entity data and when patching baseline tags.
     */
    private static final String NBT_DETERMINATION = "determination";

    private WorldRollback() {
    }

    /** 重写流程各相，按此序推进。 */
    private enum Phase {
        IDLE,
        PREFETCH,
        OVERWRITE,
        SETTLE,
        RESEND,
        ENTITIES,
        GLOBAL,
        PLAYERS,
        /**
         * tick has no case for FINISH, so its default branch calls finish with success on the tick
         * after PLAYERS. IDLE never reaches the switch because tick returns early.
         */
        FINISH
    }

    /** 待重写的一槽：维度 + 区块坐标。 */
    private record Ref(ServerLevel level, String dimKey, ChunkPos pos) {
    }

    /** 某槽的基线：ABSENT 表示该槽本不存在，SKIP 表示不动它。 */
    private record Baseline(CompoundTag tag, boolean absent, boolean alreadyOnDisk) {
        /**
         * A null tag written to storage clears the slot. For entities, the chunk is left empty
         * after its entities are discarded.
         */
        static final Baseline ABSENT = new Baseline(null, true, false);
        /**
         * Both fields are null/false here, which is exactly what skip() tests. It is returned when
         * no prefetch result exists or when no usable baseline was found.
         */
        static final Baseline SKIP = new Baseline(null, false, false);

        /**
         * alreadyOnDisk is true only for tags that came from the disk reads. Callers then skip the
         * storage write, because the tag is what storage returned, and only patch live state.
         */
        static Baseline of(CompoundTag tag, boolean alreadyOnDisk) {
            return new Baseline(tag, false, alreadyOnDisk);
        }

        boolean skip() {
            return tag == null && !absent;
        }
    }

    /** 异步预读的结果：快照文件与磁盘上的当前数据。 */
    private record Probe(CompoundTag chunkFile, CompoundTag diskChunk, boolean diskChunkRead, CompoundTag entityFile,
            CompoundTag diskEntities, boolean diskEntitiesRead) {
    }

    /** 当前进行中的相；{@link Phase#IDLE} 即无。 */
    private static Phase phase = Phase.IDLE;
    /**
     * Fixed for a whole run. prefetchCursor walks it during PREFETCH, and cursor walks it again
     * during OVERWRITE and again during ENTITIES.
     */
    private static List<Ref> targets = List.of();
    /**
     * Filled during OVERWRITE with chunks that m_7131_ returned after being patched. It is drained
     * during RESEND and cleared at start, at the end of RESEND and in finish.
     */
    private static final List<Ref> resendQueue = new ArrayList<>();
    /**
     * Shared by OVERWRITE, RESEND and ENTITIES. It is reset to 0 at each switch between them, so a
     * batch interrupted by the budget resumes at the same index on the next tick.
     */
    private static int cursor = 0;
    private static int prefetchCursor = 0;
    /**
     * start replaces this with a new instance, and each probe task decrements the instance
     * captured when it was submitted. A late completion from a timed-out run therefore cannot
     * disturb the count of a new run.
     */
    private static AtomicInteger pendingProbes = new AtomicInteger();
    /**
     * Per-stage tick counts, used only in the finish log.
     */
    private static final Map<Phase, Integer> phaseTicks = new EnumMap<>(Phase.class);
    /**
     * Countdown for SETTLE; it is set to LIGHT_SETTLE_TICKS when OVERWRITE ends.
     */
    private static int waitTicks = 0;
    private static int elapsed = 0;
    private static String saveId = "";
    private static UUID soulPlayer = null;
    private static Runnable onDone = null;
    /**
     * Record keys compare by level, dimKey and pos, so a Ref rebuilt with the same values finds
     * the same future.
     */
    private static Map<Ref, CompletableFuture<Probe>> probes = Map.of();
    /**
     * Per-dimension position sets fetched from the save data at start. They are handed to each
     * probe as arguments rather than looked up inside it.
     */
    private static Map<String, LongSet> chunkLedger = Map.of();
    private static Map<String, LongSet> entityLedger = Map.of();
    /** 最近一次重写的实测计数。 */
    private static int appliedChunks = 0;
    /**
     * Counts each time a disk read supplied a baseline, for chunks and entities alike. A disk read
     * that found nothing and yielded ABSENT also counts.
     */
    private static int diskFallbacks = 0;
    private static int entitiesDiscarded = 0;
    private static int cinematicSends = 0;
    private static int gameModesRestored = 0;
    /**
     * Set only for the duration of the m_11236_ call in replaceBody. The previous value is
     * restored in finally, so the flag is correct even if that call throws.
     */
    private static boolean replacingBody = false;
    /** 回写实体前各活体当前的决心值，回写时保留下来。 */
    private static Map<UUID, Integer> liveDetermination = null;
    /**
     * finish sets this to the current time plus SAVE_BLOCK_MILLIS.
     */
    private static long saveBlockedUntilMillis = 0L;

    public static boolean isRunning() {
        return phase != Phase.IDLE;
    }

    public static boolean isReplacingBody() {
        return replacingBody;
    }

    /**
     * Saves stay blocked while any stage runs, and for 5000 ms after finish sets the deadline.
     */
    public static boolean isSaveBlocked() {
        return phase != Phase.IDLE || Util.m_137550_() < saveBlockedUntilMillis;
    }

    /**
     * Order: cinematic sends, disk fallbacks, discarded entities, applied chunks, restored game
     * modes. finish does not reset these values, so they describe the last run until the next
     * start. Each call returns a new array.
     */
    public static int[] lastRunCounts() {
        return new int[] {cinematicSends, diskFallbacks, entitiesDiscarded, appliedChunks, gameModesRestored};
    }

    /**
     * Does nothing while a run is active. Without an active save, the callback runs at once and no
     * state changes.
     */
    public static void start(MinecraftServer server, UUID soulPlayerId, Runnable done) {
        if (isRunning()) {
            return;
        }
        DeterminationSaveData data = DeterminationSaveData.get(server);
        if (!data.isActive()) {
            DeterminationMod.LOGGER.warn("[DET-ROLLBACK] start called without an active save");
            if (done != null) {
                done.run();
            }
            return;
        }
        saveId = data.getSaveId();
        soulPlayer = soulPlayerId;
        targets = collect(server, data, saveId);
        probes = new HashMap<>();
        chunkLedger = new HashMap<>();
        entityLedger = new HashMap<>();
        // Both ledgers are read for every level up front, so each probe receives its dimension's
        // sets without asking the save data again.
        for (ServerLevel level : server.m_129785_()) {
            String dimKey = SnapshotStore.dimKey(level);
            chunkLedger.put(dimKey, data.chunkSnapshotPositions(dimKey));
            entityLedger.put(dimKey, data.entitySnapshotPositions(dimKey));
        }
        resendQueue.clear();
        phase = Phase.PREFETCH;
        cursor = 0;
        prefetchCursor = 0;
        pendingProbes = new AtomicInteger();
        phaseTicks.clear();
        elapsed = 0;
        waitTicks = 0;
        onDone = done;
        appliedChunks = 0;
        diskFallbacks = 0;
        entitiesDiscarded = 0;
        cinematicSends = 0;
        gameModesRestored = 0;
        liveDetermination = null;
        // Stays suspended until finish, whether the run ends normally or by timeout.
        RollbackHandler.setSuspended(true);
        // Used only for the start log. LinkedHashMap keeps dimensions in the order their first
        // target appears.
        Map<String, Integer> perDim = new LinkedHashMap<>();
        for (Ref ref : targets) {
            perDim.merge(ref.dimKey(), 1, Integer::sum);
        }
        DeterminationMod.LOGGER.info("[DET-ROLLBACK] start: saveId={}, {} chunks, soul={}, per-dim {}", saveId,
                targets.size(), soulPlayerId, perDim);
        // The opening cinematic counts as one of the cinematicSends.
        sendCinematic(server, true);
    }

    /**
     * elapsed is incremented before the limit check. With a 725-tick limit, the 726th tick ends
     * the run with success false, whatever stage is active. Each tick runs at most one stage step,
     * and a stage change set during a step takes effect on the next tick.
     */
    public static void tick(MinecraftServer server) {
        if (phase == Phase.IDLE) {
            return;
        }
        elapsed++;
        phaseTicks.merge(phase, 1, Integer::sum);
        if (elapsed > maxTicks()) {
            finish(server, false);
            return;
        }
        switch (phase) {
            case PREFETCH:
                stepPrefetch(server);
                break;
            case OVERWRITE:
                stepOverwrite(server);
                break;
            case SETTLE:
                stepSettle();
                break;
            case RESEND:
                stepResend(server);
                break;
            case ENTITIES:
                stepEntities(server);
                break;
            case GLOBAL:
                stepGlobal(server);
                break;
            case PLAYERS:
                stepPlayers(server);
                break;
            default:
                finish(server, true);
                break;
        }
    }

    private static int maxTicks() {
        return MAX_TICKS_BASE + targets.size() / TICKS_PER_TARGET;
    }

    /** 汇总各维度需要处理的区块：账本、快照文件、已加载且有改动的区块与非玩家实体所在区块。 */
    private static List<Ref> collect(MinecraftServer server, DeterminationSaveData data, String saveId) {
        List<Ref> list = new ArrayList<>();
        for (ServerLevel level : server.m_129785_()) {
            String dimKey = SnapshotStore.dimKey(level);
            LongSet positions = new LongOpenHashSet();
            positions.addAll(data.chunkSnapshotPositions(dimKey));
            positions.addAll(data.entitySnapshotPositions(dimKey));
            positions.addAll(data.entityWatchPositions(dimKey));
            positions.addAll(SnapshotStore.listChunkPositions(server, saveId, dimKey));
            positions.addAll(SnapshotStore.listEntityPositions(server, saveId, dimKey));
            LoadedChunkIndex.forEachLoadedChunk(level, chunk -> {
                if (chunk.m_6344_()) {
                    positions.add(chunk.m_7697_().m_45588_());
                }
            });
            // Every non-player entity's current chunk becomes a target, so ENTITIES can discard
            // entities in chunks that have no snapshot.
            for (Entity entity : level.m_142646_().m_142273_()) {
                if (entity instanceof Player) {
                    continue;
                }
                positions.add(entity.m_146902_().m_45588_());
            }
            LongIterator iterator = positions.iterator();
            while (iterator.hasNext()) {
                long packed = iterator.nextLong();
                list.add(new Ref(level, dimKey, new ChunkPos(packed)));
            }
        }
        return list;
    }

    /**
     * The stage ends only when every target has been submitted and no probe is still pending. With
     * more than PREFETCH_WINDOW targets, submission can span several ticks while earlier probes
     * finish.
     */
    private static void stepPrefetch(MinecraftServer server) {
        topUpPrefetch(server, System.nanoTime() + TICK_BUDGET_NANOS);
        if (pendingProbes.get() > 0) {
            return;
        }
        if (prefetchCursor < targets.size()) {
            return;
        }
        phase = Phase.OVERWRITE;
        cursor = 0;
    }

    /** 在窗口与时间预算内补充异步预读。 */
    private static void topUpPrefetch(MinecraftServer server, long deadline) {
        // saveId and the counter are read once into locals for the lambdas. The ledger maps, by
        // contrast, are read from the static fields when each task runs.
        String id = saveId;
        AtomicInteger counter = pendingProbes;
        while (prefetchCursor < targets.size() && counter.get() < PREFETCH_WINDOW && System.nanoTime() < deadline) {
            Ref ref = targets.get(prefetchCursor++);
            // The count rises before submission. The whenComplete decrement fires on both success
            // and failure, so a probe that throws does not keep PREFETCH waiting.
            counter.incrementAndGet();
            CompletableFuture<Probe> future = CompletableFuture.supplyAsync(() -> probe(ref, server, id,
                    chunkLedger.get(ref.dimKey()), entityLedger.get(ref.dimKey())), Util.m_183991_());
            probes.put(ref, future);
            future.whenComplete((value, error) -> counter.decrementAndGet());
        }
    }

    /**
     * Runs on the Util executor. It waits for any pending capture of this chunk, reads both
     * snapshot files, then reads disk data only where a later baseline decision may need it. A
     * failed pending capture is logged, and the files are read anyway.
     */
    private static Probe probe(Ref ref, MinecraftServer server, String saveId, LongSet chunkLedger,
            LongSet entityLedger) {
        long packed = ref.pos().m_45588_();
        // 等待该区块尚未写完的快照捕获
        CompletableFuture<Void> pending = RollbackHandler.pendingCapture(ref.dimKey(), ref.pos());
        if (pending != null) {
            try {
                pending.join();
            } catch (Exception e) {
                DeterminationMod.LOGGER.warn("[DET-ROLLBACK] pending capture failed {}", ref.pos(), e);
            }
        }
        CompoundTag chunkFile = SnapshotStore.read(SnapshotStore.chunkFile(server, saveId, ref.dimKey(),
                ref.pos())).orElse(null);
        CompoundTag entityFile = SnapshotStore.read(SnapshotStore.entityFile(server, saveId, ref.dimKey(),
                ref.pos())).orElse(null);
        CompoundTag diskChunk = null;
        boolean diskChunkRead = false;
        // The disk chunk is read only when there is no snapshot file. diskChunkRead separates
        // "read, found nothing" (null tag, flag true) from "read failed" (flag false), and
        // readDiskChunk treats these as ABSENT and SKIP respectively.
        if (chunkFile == null) {
            try {
                diskChunk = ref.level().m_7726_().f_8325_.m_223454_(ref.pos()).join().orElse(null);
                diskChunkRead = true;
            } catch (Exception e) {
                DeterminationMod.LOGGER.warn("[DET-ROLLBACK] cannot read disk chunk {}", ref.pos(), e);
            }
        }
        CompoundTag diskEntities = null;
        boolean diskEntitiesRead = false;
        // Disk entities are read when there is a snapshot file, which feeds harvestDetermination,
        // or when no file and no ledger entry exist. When the ledger lists the chunk but the file
        // is missing, no read happens, matching entityBaseline's SKIP for that case.
        boolean needDiskBaseline = entityFile == null && (entityLedger == null || !entityLedger.contains(packed));
        if (needDiskBaseline || entityFile != null) {
            IOWorker worker = entityWorker(ref.level());
            if (worker != null) {
                try {
                    diskEntities = worker.m_156587_(ref.pos()).join().orElse(null);
                    diskEntitiesRead = true;
                } catch (Exception e) {
                    DeterminationMod.LOGGER.warn("[DET-ROLLBACK] cannot read disk entities {}", ref.pos(), e);
                }
            }
        }
        return new Probe(chunkFile, diskChunk, diskChunkRead, entityFile, diskEntities, diskEntitiesRead);
    }

    /**
     * join blocks the server thread if the future is still running. PREFETCH waits for every
     * probe, so the futures are normally complete here. A null return, from no future or a failed
     * one, makes both baseline methods return SKIP.
     */
    private static Probe await(Ref ref) {
        CompletableFuture<Probe> future = probes.get(ref);
        if (future == null) {
            return null;
        }
        try {
            return future.join();
        } catch (Exception e) {
            DeterminationMod.LOGGER.warn("[DET-ROLLBACK] prefetch failed {}", ref.pos(), e);
            return null;
        }
    }

    /**
     * Processes up to 64 chunks or 20 ms per tick. The check follows each chunk, so at least one
     * chunk is processed per tick. Example: 150 targets take 64, 64, then 22, and SETTLE begins on
     * the third tick if the time budget never cut a batch short.
     */
    private static void stepOverwrite(MinecraftServer server) {
        long start = System.nanoTime();
        int n = 0;
        while (cursor < targets.size()) {
            overwriteChunk(server, targets.get(cursor++));
            if (++n >= CHUNK_BATCH || System.nanoTime() - start >= TICK_BUDGET_NANOS) {
                break;
            }
        }
        if (cursor >= targets.size()) {
            phase = Phase.SETTLE;
            waitTicks = LIGHT_SETTLE_TICKS;
        }
    }

    /**
     * Storage is updated first, then the live chunk is patched only if it is loaded. An unloaded
     * chunk gets only the storage write.
     */
    private static void overwriteChunk(MinecraftServer server, Ref ref) {
        Baseline baseline = chunkBaseline(server, ref);
        if (baseline.skip()) {
            return;
        }
        LevelChunk loaded = LoadedChunkIndex.findChunk(ref.level(), ref.pos());
        // A null tag is written for the position. A loaded chunk keeps its current contents and is
        // only flagged with m_8092_(false), and the warning records this.
        if (baseline.absent()) {
            ref.level().m_7726_().f_8325_.m_63502_(ref.pos(), null);
            if (loaded != null) {
                loaded.m_8092_(false);
                DeterminationMod.LOGGER.warn("[DET-ROLLBACK] absent baseline for a loaded chunk {} {} \u2014\u2014 \u57fa\u7ebf\u5feb\u7167\u7f3a\u5931\uff08\u7b2c\u4e09\u6761\u4fe1\u9053\u6ca1\u6293\u5230\uff09\uff0c\u5b83\u7684\u6539\u52a8\u53ea\u80fd\u7b49\u533a\u5757\u5378\u8f7d\u624d\u6d88\u5931",
                        ref.dimKey(), ref.pos());
            }
            return;
        }
        CompoundTag tag = baseline.tag();
        // Disk-sourced baselines skip this write because the tag was read from the same storage.
        if (!baseline.alreadyOnDisk()) {
            ref.level().m_7726_().f_8325_.m_63502_(ref.pos(), tag);
        }
        if (loaded == null) {
            return;
        }
        // The tag is parsed into a ProtoChunk and copied into the existing LevelChunk, so the
        // loaded chunk object itself is kept.
        ProtoChunk proto = ChunkSerializer.m_188230_(ref.level(), ref.level().m_8904_(), ref.pos(), tag);
        applyBaseline(loaded, proto);
        appliedChunks++;
        // Only chunks that m_7131_ returns get the light call and a resend. A loaded chunk where
        // it returns null is patched but not resent.
        if (ref.level().m_7726_().m_7131_(ref.pos().f_45578_, ref.pos().f_45579_) != null) {
            ref.level().m_7726_().m_7827_().m_9353_(loaded, false);
            resendQueue.add(ref);
        }
    }

    /**
     * Precedence: a snapshot file wins, and an empty marker yields ABSENT. A ledger entry with no
     * file falls back to disk with a warning. A loaded chunk passing the m_6344_ check also falls
     * back to disk. Anything else is left untouched.
     */
    private static Baseline chunkBaseline(MinecraftServer server, Ref ref) {
        Probe p = await(ref);
        if (p == null) {
            return Baseline.SKIP;
        }
        if (p.chunkFile() != null) {
            return SnapshotStore.isEmptyMarker(p.chunkFile()) ? Baseline.ABSENT : Baseline.of(p.chunkFile(), false);
        }
        if (DeterminationSaveData.get(server).hasChunkSnapshot(ref.dimKey(), ref.pos())) {
            DeterminationMod.LOGGER.warn("[DET-ROLLBACK] snapshot file missing although the ledger recorded it {} {} \u2014\u2014 \u9000\u56de\u78c1\u76d8\u57fa\u7ebf",
                    ref.dimKey(), ref.pos());
            return readDiskChunk(ref);
        }
        LevelChunk loaded = LoadedChunkIndex.findChunk(ref.level(), ref.pos());
        if (loaded != null && loaded.m_6344_()) {
            return readDiskChunk(ref);
        }
        return Baseline.SKIP;
    }

    /**
     * A successful read counts as a fallback even when the disk had nothing and ABSENT results. A
     * failed read gives SKIP and is not counted.
     */
    private static Baseline readDiskChunk(Ref ref) {
        Probe p = await(ref);
        if (p != null && p.diskChunkRead()) {
            diskFallbacks++;
            return p.diskChunk() == null ? Baseline.ABSENT : Baseline.of(p.diskChunk(), true);
        }
        return Baseline.SKIP;
    }

    /** 把反序列化出的区块内容原地套到已加载的区块上。 */
    private static void applyBaseline(LevelChunk chunk, ProtoChunk proto) {
        LevelChunkSection[] target = chunk.m_7103_();
        LevelChunkSection[] source = proto.m_7103_();
        System.arraycopy(source, 0, target, 0, Math.min(source.length, target.length));
        chunk.m_187957_();
        for (BlockEntity blockEntity : proto.m_63292_().values()) {
            chunk.m_142170_(blockEntity);
        }
        for (Map.Entry<Heightmap.Types, Heightmap> entry : proto.m_6890_()) {
            if (ChunkStatus.f_62326_.m_62500_().contains(entry.getKey())) {
                chunk.m_6511_(entry.getKey(), entry.getValue().m_64239_());
            }
        }
        chunk.m_8040_(proto.m_6633_());
        chunk.m_62737_(proto.m_62769_());
        ShortList[] postTarget = chunk.m_6720_();
        ShortList[] postSource = proto.m_6720_();
        for (int i = 0; i < Math.min(postSource.length, postTarget.length); i++) {
            postTarget[i] = postSource[i];
        }
        chunk.m_6141_(proto.m_6319_());
        chunk.m_183400_(proto.m_183407_());
        chunk.m_284190_();
        chunk.m_8094_(false);
        chunk.m_8092_(false);
    }

    /**
     * waitTicks is decremented before the test. Starting from 5, it reaches 0 on the fifth SETTLE
     * tick, which switches to RESEND.
     */
    private static void stepSettle() {
        if (--waitTicks <= 0) {
            phase = Phase.RESEND;
            cursor = 0;
        }
    }

    /** 向正在观察这些区块的玩家重发区块与光照。 */
    private static void stepResend(MinecraftServer server) {
        long start = System.nanoTime();
        int n = 0;
        while (cursor < resendQueue.size()) {
            Ref ref = resendQueue.get(cursor++);
            n++;
            LevelChunk chunk = ref.level().m_7726_().m_7131_(ref.pos().f_45578_, ref.pos().f_45579_);
            if (chunk != null) {
                ClientboundLevelChunkWithLightPacket packet = new ClientboundLevelChunkWithLightPacket(chunk,
                        ref.level().m_7726_().m_7827_(), null, null);
                for (ServerPlayer player : ref.level().m_7726_().f_8325_.m_183262_(ref.pos(), false)) {
                    player.f_8906_.m_9829_(packet);
                }
            }
            if (n >= CHUNK_BATCH || System.nanoTime() - start >= TICK_BUDGET_NANOS) {
                break;
            }
        }
        if (cursor >= resendQueue.size()) {
            resendQueue.clear();
            phase = Phase.ENTITIES;
            cursor = 0;
        }
    }

    /**
     * Live determination is captured once, on the first ENTITIES tick, before any entity in this
     * stage is discarded. It is then reused for every batch. Batches stop at 256 targets or 20 ms.
     */
    private static void stepEntities(MinecraftServer server) {
        if (liveDetermination == null) {
            liveDetermination = captureLiveDetermination(server);
        }
        long start = System.nanoTime();
        int n = 0;
        while (cursor < targets.size()) {
            applyEntityBaseline(server, targets.get(cursor++));
            if (++n >= ENTITY_BATCH || System.nanoTime() - start >= TICK_BUDGET_NANOS) {
                break;
            }
        }
        if (cursor >= targets.size()) {
            phase = Phase.GLOBAL;
            cursor = 0;
        }
    }

    /**
     * Order per chunk: pick a baseline, merge disk determination values and patch the tag, write
     * storage, discard every non-player entity now in the chunk, then spawn the baseline's
     * entities if m_7131_ returns the chunk. An ABSENT baseline still discards but spawns nothing.
     */
    private static void applyEntityBaseline(MinecraftServer server, Ref ref) {
        Baseline baseline = entityBaseline(server, ref);
        if (baseline.skip()) {
            return;
        }
        CompoundTag tag = baseline.tag();
        if (tag != null) {
            Probe p = await(ref);
            if (p != null) {
                // harvestDetermination uses putIfAbsent, so values from loaded entities win. Disk
                // values only fill in entities that were not loaded when captured.
                harvestDetermination(liveDetermination, p.diskEntities());
            }
            tag = keepLiveDetermination(tag);
        }
        IOWorker worker = entityWorker(ref.level());
        if (worker != null) {
            if (baseline.absent()) {
                worker.m_63538_(ref.pos(), null);
            } else if (!baseline.alreadyOnDisk()) {
                worker.m_63538_(ref.pos(), tag);
            }
        }
        discardChunkEntities(ref.level(), ref.pos());
        if (baseline.absent()) {
            return;
        }
        LevelChunk chunk = ref.level().m_7726_().m_7131_(ref.pos().f_45578_, ref.pos().f_45579_);
        if (chunk == null) {
            return;
        }
        ListTag entities = tag.m_128437_("Entities", 10);
        for (int i = 0; i < entities.size(); i++) {
            // Each entity is built from a copy of its list entry, so the baseline tag is not
            // changed by spawning.
            Entity entity = EntityType.m_20645_(entities.m_128728_(i).m_6426_(), ref.level(), created -> created);
            if (entity != null) {
                // 同 UUID 的活实体先移除，避免重复
                Entity live = ref.level().m_8791_(entity.m_20148_());
                // A live entity with the same UUID but outside this chunk is not caught by
                // discardChunkEntities. It is removed here and counted too.
                if (live != null && live != entity) {
                    live.m_146870_();
                    entitiesDiscarded++;
                }
                ref.level().m_7967_(entity);
            }
        }
    }

    /**
     * Unlike chunkBaseline, a ledger entry with a missing file gives SKIP instead of a disk
     * fallback. Any other target without a file falls back to the disk entities, whether or not
     * the chunk is loaded.
     */
    private static Baseline entityBaseline(MinecraftServer server, Ref ref) {
        Probe p = await(ref);
        if (p == null) {
            return Baseline.SKIP;
        }
        if (p.entityFile() != null) {
            return SnapshotStore.isEmptyMarker(p.entityFile()) ? Baseline.ABSENT : Baseline.of(p.entityFile(), false);
        }
        if (DeterminationSaveData.get(server).hasEntitySnapshot(ref.dimKey(), ref.pos())) {
            return Baseline.SKIP;
        }
        return readDiskEntities(ref);
    }

    private static Baseline readDiskEntities(Ref ref) {
        Probe p = await(ref);
        if (p != null && p.diskEntitiesRead()) {
            diskFallbacks++;
            return p.diskEntities() == null ? Baseline.ABSENT : Baseline.of(p.diskEntities(), true);
        }
        return Baseline.SKIP;
    }

    /** 移除该区块内所有非玩家实体。 */
    private static void discardChunkEntities(ServerLevel level, ChunkPos pos) {
        List<Entity> doomed = new ArrayList<>();
        for (Entity entity : level.m_142646_().m_142273_()) {
            if (entity instanceof Player || !entity.m_146902_().equals(pos)) {
                continue;
            }
            doomed.add(entity);
        }
        for (Entity entity : doomed) {
            entity.m_146870_();
        }
        entitiesDiscarded += doomed.size();
    }

    /**
     * Reaches the level's entity storage through the mixin accessors. A null result makes callers
     * skip both the disk entity read and the storage writes.
     */
    private static IOWorker entityWorker(ServerLevel level) {
        EntityPersistentStorage<Entity> storage = ((PersistentEntitySectionManagerAccessor) ((ServerLevelAccessor) level)
                .determination$getEntityManager()).determination$getPermanentStorage();
        if (storage instanceof EntityStorage entityStorage) {
            return ((EntityStorageAccessor) entityStorage).determination$getWorker();
        }
        return null;
    }

    /**
     * Covers every loaded non-player LivingEntity in all levels that has the capability, keyed by
     * UUID.
     */
    private static Map<UUID, Integer> captureLiveDetermination(MinecraftServer server) {
        Map<UUID, Integer> live = new HashMap<>();
        for (ServerLevel level : server.m_129785_()) {
            for (Entity entity : level.m_142646_().m_142273_()) {
                if (entity instanceof Player || !(entity instanceof LivingEntity living)) {
                    continue;
                }
                DeterminationCapability.get(living)
                        .ifPresent(det -> live.put(living.m_20148_(), det.getDetermination()));
            }
        }
        return live;
    }

    /** 从磁盘实体数据中补录尚未记下的决心值（活体优先）。 */
    private static void harvestDetermination(Map<UUID, Integer> into, CompoundTag entitiesTag) {
        if (into != null && entitiesTag != null) {
            ListTag list = entitiesTag.m_128437_("Entities", 10);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag one = list.m_128728_(i);
                if (one.m_128403_("UUID")) {
                    CompoundTag cap = determinationCap(one);
                    if (cap != null) {
                        into.putIfAbsent(one.m_128342_("UUID"), cap.m_128451_(NBT_DETERMINATION));
                    }
                }
            }
            return;
        }
    }

    /** 把基线里实体的决心值替换为回溯前的当前值；无改动时返回原标签。 */
    private static CompoundTag keepLiveDetermination(CompoundTag baselineTag) {
        Map<UUID, Integer> live = liveDetermination;
        if (live != null && !live.isEmpty()) {
            ListTag source = baselineTag.m_128437_("Entities", 10);
            if (source.isEmpty()) {
                return baselineTag;
            }
            CompoundTag copy = baselineTag.m_6426_();
            ListTag list = copy.m_128437_("Entities", 10);
            boolean patched = false;
            for (int i = 0; i < list.size(); i++) {
                CompoundTag one = list.m_128728_(i);
                if (one.m_128403_("UUID")) {
                    Integer value = live.get(one.m_128342_("UUID"));
                    if (value != null) {
                        CompoundTag cap = determinationCap(one);
                        if (cap != null && cap.m_128451_(NBT_DETERMINATION) != value.intValue()) {
                            cap.m_128405_(NBT_DETERMINATION, value);
                            patched = true;
                        }
                    }
                }
            }
            return patched ? copy : baselineTag;
        }
        return baselineTag;
    }

    /** 在实体的 ForgeCaps 中找决心能力的条目。 */
    private static CompoundTag determinationCap(CompoundTag entityTag) {
        if (!entityTag.m_128425_("ForgeCaps", 10)) {
            return null;
        }
        CompoundTag caps = entityTag.m_128469_("ForgeCaps");
        for (String key : caps.m_128431_()) {
            CompoundTag entry = caps.m_128469_(key);
            if (!entry.m_128425_(NBT_DETERMINATION, 3) || !entry.m_128441_("initialized")) {
                continue;
            }
            return entry;
        }
        return null;
    }

    /**
     * Runs in a single tick and always moves on to PLAYERS, even when the global file is missing.
     */
    private static void stepGlobal(MinecraftServer server) {
        SnapshotStore.read(SnapshotStore.globalFile(server, saveId)).ifPresent(tag -> {
            ServerLevel overworld = server.m_129783_();
            // dayTime is changed only when the key exists; otherwise the current time is kept.
            if (tag.m_128441_("dayTime")) {
                overworld.m_8615_(tag.m_128454_("dayTime"));
            }
            boolean raining = tag.m_128471_("raining");
            boolean thundering = tag.m_128471_("thundering");
            // Rain keeps 12000 ticks of weather and no clear time, which would end it on the next
            // tick; otherwise 6000 clear ticks. A missing "raining" key reads as false, which
            // clears the weather. Without a global file, time and weather stay as they are.
            overworld.m_8606_(raining ? 0 : 6000, raining ? 12000 : 6000, raining, thundering);
        });
        phase = Phase.PLAYERS;
    }

    /**
     * The player list is copied because bodyFor may swap a player's instance during the loop. The
     * snapshot file is looked up by the original player's UUID but applied to the returned body.
     * Offline data is restored in the same tick.
     */
    private static void stepPlayers(MinecraftServer server) {
        for (ServerPlayer player : new ArrayList<>(server.m_6846_().m_11314_())) {
            ServerPlayer target = bodyFor(server, player);
            if (target == null) {
                continue;
            }
            SnapshotStore.read(SnapshotStore.playerFile(server, saveId, player.m_20148_()))
                    .ifPresent(tag -> applyPlayerState(server, target, tag));
        }
        restoreOfflinePlayerData(server);
        phase = Phase.FINISH;
    }

    /** 已死或已移除的玩家躯体换成新躯体。 */
    private static ServerPlayer bodyFor(MinecraftServer server, ServerPlayer player) {
        if (!isHusk(player)) {
            return player;
        }
        ServerPlayer registered = server.m_6846_().m_11259_(player.m_20148_());
        if (registered != player) {
            DeterminationMod.LOGGER.warn("[DET-ROLLBACK] husk skipped for {} (not the registered body)",
                    player.m_20148_());
            return null;
        }
        ServerPlayer fresh = replaceBody(server, player);
        if (fresh == null) {
            return null;
        }
        DeterminationMod.LOGGER.warn("[DET-ROLLBACK] husk replaced for {}: removed=true, health={}, deathTime={} -> fresh body health={}",
                player.m_20148_(), player.m_21223_(), player.f_20919_, fresh.m_21223_());
        return fresh;
    }

    /**
     * Also public. replacingBody is true throughout the m_11236_ call. On success, the fresh body
     * is assigned to f_8906_.f_9743_ and the old instance is removed from its level's m_6907_
     * list.
     */
    public static ServerPlayer replaceBody(MinecraftServer server, ServerPlayer player) {
        boolean previous = replacingBody;
        replacingBody = true;
        ServerPlayer fresh;
        try {
            fresh = server.m_6846_().m_11236_(player, false);
        } finally {
            replacingBody = previous;
        }
        if (fresh == null) {
            return null;
        }
        fresh.f_8906_.f_9743_ = fresh;
        player.m_284548_().m_6907_().remove(player);
        return fresh;
    }

    /**
     * && binds tighter than ||. So a removed body counts, and so does one with health at or below
     * 0 and f_20919_ above 0. Example: health 0 with f_20919_ 0 is not a husk.
     */
    private static boolean isHusk(ServerPlayer player) {
        return player.m_213877_() || player.m_21223_() <= 0.0F && player.f_20919_ > 0;
    }

    /**
     * Missing keys leave most values as they are. The game mode counts as restored only when it
     * differs and m_143403_ returns true.
     */
    private static void applyPlayerState(MinecraftServer server, ServerPlayer player, CompoundTag tag) {
        if (tag.m_128441_("detGameType")) {
            GameType type = GameType.m_46393_(tag.m_128451_("detGameType"));
            if (player.f_8941_.m_9290_() != type && player.m_143403_(type)) {
                gameModesRestored++;
            }
        }
        // List type 9 holds doubles (type 6) for Pos and floats (type 5) for Rotation. Without
        // Rotation, the player's current angles are kept.
        if (tag.m_128425_("Pos", 9)) {
            ListTag posList = tag.m_128437_("Pos", 6);
            double x = posList.m_128772_(0);
            double y = posList.m_128772_(1);
            double z = posList.m_128772_(2);
            float yRot = player.m_146908_();
            float xRot = player.m_146909_();
            if (tag.m_128425_("Rotation", 9)) {
                ListTag rotation = tag.m_128437_("Rotation", 5);
                yRot = rotation.m_128775_(0);
                xRot = rotation.m_128775_(1);
            }
            // If the dimension id does not resolve to a loaded level, only the position is set,
            // within the player's current level.
            ServerLevel target = dimensionOf(server, tag.m_128461_("Dimension"));
            if (target != null) {
                player.m_8999_(target, x, y, z, yRot, xRot);
            } else {
                player.m_6021_(x, y, z);
            }
        }
        if (tag.m_128425_("Inventory", 9)) {
            player.m_150109_().m_36035_(tag.m_128437_("Inventory", 10));
        }
        if (tag.m_128425_("EnderItems", 9)) {
            player.m_36327_().m_7797_(tag.m_128437_("EnderItems", 10));
        }
        if (tag.m_128441_("foodLevel")) {
            player.m_36324_().m_38705_(tag.m_128451_("foodLevel"));
        }
        if (tag.m_128441_("foodSaturationLevel")) {
            player.m_36324_().m_38717_(tag.m_128457_("foodSaturationLevel"));
        }
        // Unlike the surrounding fields, these three are assigned without any key check.
        player.f_36078_ = tag.m_128451_("XpLevel");
        player.f_36080_ = tag.m_128457_("XpProgress");
        player.f_36079_ = tag.m_128451_("XpTotal");
        applyLoveExp(player, tag);
        // Restored health is at least 1: a saved 0.5 becomes 1.0, so the restored body is not left
        // at zero health.
        if (tag.m_128441_("Health")) {
            player.m_21153_(Math.max(1.0F, tag.m_128457_("Health")));
        }
        // After restoring, timers, fall distance, m_287199_ and motion are zeroed, then the
        // determination sync packet goes to that player.
        player.f_20919_ = 0;
        player.f_20916_ = 0;
        player.f_20917_ = 0;
        player.f_19789_ = 0.0F;
        player.m_287199_(0);
        player.m_20334_(0.0, 0.0, 0.0);
        SyncDeterminationPacket.sync(player);
    }

    /**
     * Only the first ForgeCaps entry with a "love" key is used. A love value of 0 or less skips
     * setLove, but exp and max health are still applied.
     */
    private static void applyLoveExp(ServerPlayer player, CompoundTag tag) {
        CompoundTag caps = tag.m_128469_("ForgeCaps");
        for (String key : caps.m_128431_()) {
            CompoundTag entry = caps.m_128469_(key);
            if (!entry.m_128441_("love")) {
                continue;
            }
            DeterminationCapability.get(player).ifPresent(det -> {
                int love = entry.m_128451_("love");
                if (love > 0) {
                    ProgressionUtils.setLove(player, det, love);
                }
                det.setEXP(entry.m_128454_("exp"));
                ProgressionUtils.applyMaxHealth(player, det);
            });
            return;
        }
    }

    /**
     * A null id is replaced by an empty string before parsing. A null parse result, or a key with
     * no matching level, gives null, and the caller then falls back to a position-only move.
     */
    private static ServerLevel dimensionOf(MinecraftServer server, String dimensionId) {
        ResourceLocation id = ResourceLocation.m_135820_(dimensionId == null ? "" : dimensionId);
        if (id == null) {
            return null;
        }
        return server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, id));
    }

    /** 把快照中的离线玩家数据文件拷回 playerdata 目录。 */
    private static void restoreOfflinePlayerData(MinecraftServer server) {
        Path source = SnapshotStore.playerDataBackupDir(server, saveId);
        if (!Files.isDirectory(source)) {
            return;
        }
        Path destination = SnapshotStore.playerDataSourceDir(server);
        try (Stream<Path> pathStream = Files.list(source)) {
            for (Path file : pathStream.toList()) {
                try {
                    Files.createDirectories(destination);
                    Files.copy(file, destination.resolve(file.getFileName()), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    DeterminationMod.LOGGER.warn("[DET-ROLLBACK] cannot restore playerdata {}", file, e);
                }
            }
        } catch (IOException e) {
            DeterminationMod.LOGGER.warn("[DET-ROLLBACK] cannot list playerdata snapshot dir {}", source, e);
        }
    }

    /**
     * cinematicSends rises once per call, not once per player. withSoul is true only in the
     * opening packet, and only for soulPlayer.
     */
    private static void sendCinematic(MinecraftServer server, boolean begin) {
        cinematicSends++;
        UUID star = soulPlayer;
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            boolean withSoul = begin && player.m_20148_().equals(star);
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new RollbackCinematicPacket(begin, withSoul));
        }
    }

    /**
     * phase becomes IDLE and all run state is cleared before the callback. onDone is nulled first,
     * so a callback that calls start begins a clean run and is not reused by it. The counters
     * returned by lastRunCounts are left as they are.
     */
    private static void finish(MinecraftServer server, boolean success) {
        RollbackHandler.setSuspended(false);
        DeterminationMod.LOGGER.info("[DET-ROLLBACK] finished: {} ticks ({}), {} targets, {} chunks applied, {} from disk, {} entities discarded, {} game modes restored, success={}",
                elapsed, phaseTicks, targets.size(), appliedChunks, diskFallbacks, entitiesDiscarded,
                gameModesRestored, success);
        sendCinematic(server, false);
        phase = Phase.IDLE;
        saveBlockedUntilMillis = Util.m_137550_() + SAVE_BLOCK_MILLIS;
        targets = List.of();
        probes = Map.of();
        chunkLedger = Map.of();
        entityLedger = Map.of();
        soulPlayer = null;
        liveDetermination = null;
        resendQueue.clear();
        cursor = 0;
        prefetchCursor = 0;
        elapsed = 0;
        Runnable callback = onDone;
        onDone = null;
        if (callback != null) {
            callback.run();
        }
    }
}
