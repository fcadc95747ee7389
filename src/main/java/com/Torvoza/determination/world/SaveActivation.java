package com.Torvoza.determination.world;

import com.Torvoza.determination.DeterminationMod;
import com.Torvoza.determination.block.SavePointBlock;
import com.Torvoza.determination.event.RollbackHandler;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.storage.ChunkSerializer;

/**
 * The save activation core.
 *
 * <p>Order:
 * <ol>
 *   <li>Suspend rollback interception while the baseline is rebuilt.</li>
 *   <li>Start a disk read for every loaded chunk, then save all chunks.</li>
 *   <li>Write an emergency baseline for any probed chunk that was missing on disk.</li>
 *   <li>Activate the new save in the ledger, which resets the old ledger state.</li>
 *   <li>Capture the live baseline of every loaded chunk via
 *       {@link RollbackHandler#captureAllLoaded}.</li>
 * </ol>
 * Afterwards the previous save's snapshots are deleted asynchronously, and player,
 * entity and global state are recorded for the new save.
 */
public final class SaveActivation {

    private SaveActivation() {}

    /**
     * Activates a save at {@code pos}. Returns the new {@code saveId}, or an empty
     * string when the player has no server.
     */
    public static String activate(ServerPlayer player, BlockPos pos, String saveId, boolean refusalEligible) {
        MinecraftServer server = player.m_20194_();
        if (server == null) return "";
        DeterminationSaveData data = DeterminationSaveData.get(server);
        // Read before data.activate overwrites it; the old id is needed later to delete that
        // save's files.
        String previous = data.getSaveId();

        // finally lifts the suspension even if a step throws; everything after the block runs
        // unsuspended.
        RollbackHandler.setSuspended(true);
        try {
            // Probes are issued before the save call, so each read reflects disk state from before
            // this save.
            List<DiskProbe> probes = beginDiskProbes(server);
            server.m_129885_(false, true, false);
            int seeded = seedMissingBaselines(probes);

            // Runs after seeding and before capture: it clears all ledgers, so capture fills fresh
            // ones.
            data.activate(saveId, pos, player.m_9236_().m_46472_().m_135782_().toString(),
                    player.m_20185_(), player.m_20186_(), player.m_20189_(), System.currentTimeMillis(), refusalEligible);

            long captureStart = System.nanoTime();
            int captured = 0;
            for (ServerLevel level : server.m_129785_()) {
                captured += RollbackHandler.captureAllLoaded(level, SnapshotStore.dimKey(level), saveId);
            }
            // Nanoseconds to whole milliseconds, truncated: 2_900_000 ns logs as 2 ms.
            long captureMs = (System.nanoTime() - captureStart) / 1_000_000L;
            DeterminationMod.LOGGER.info("[DET-SAVE] disk baseline seeded for {} chunk(s) of {} probed",
                    seeded, probes.size());
            DeterminationMod.LOGGER.info("[DET-SAVE] captured {} loaded chunk baseline(s) in {} ms",
                    captured, captureMs);
        } finally {
            RollbackHandler.setSuspended(false);
        }

        // Skipped when reusing the same id, since deleting "previous" would then remove the new
        // save's files.
        if (!previous.isEmpty() && !previous.equals(saveId)) {
            SnapshotStore.deleteSaveAsync(server, previous);
        }
        // Bind the items of every online player to the new save.
        for (ServerPlayer online : server.m_6846_().m_11314_()) {
            SavePointBlock.markBoundItems(online, saveId);
        }
        // Must follow data.activate, which empties the player ledger; earlier marks would be
        // wiped.
        int online = snapshotOnlinePlayers(server, data, saveId);
        int copied = copyPlayerData(server, saveId);
        // Also after data.activate, which empties the watch ledger.
        int watched = markEntityWatch(server, data);
        writeGlobal(server, saveId);

        DeterminationMod.LOGGER.info("[DET-SAVE] activated {} ({} online snapshots, {} playerdata copied, {} entity chunks watched)",
                saveId, online, copied, watched);
        return saveId;
    }

    // ---- disk baseline probes ----

    private record DiskProbe(ServerLevel level, LevelChunk chunk,
                             CompletableFuture<Optional<CompoundTag>> future) {}

    private static List<DiskProbe> beginDiskProbes(MinecraftServer server) {
        List<DiskProbe> probes = new ArrayList<>();
        for (ServerLevel level : server.m_129785_()) {
            LoadedChunkIndex.forEachLoadedChunk(level, chunk ->
                    probes.add(new DiskProbe(level, chunk,
                            level.m_7726_().f_8325_.m_223454_(chunk.m_7697_()))));
        }
        return probes;
    }

    /**
     * Writes an emergency NBT baseline for every probed chunk missing on disk. Probe
     * failures count as "on disk" so a failed read never triggers a write.
     */
    private static int seedMissingBaselines(List<DiskProbe> probes) {
        int written = 0;
        for (DiskProbe probe : probes) {
            boolean onDisk;
            try {
                // join blocks until each read finishes, in probe order.
                onDisk = probe.future().join().isPresent();
            } catch (RuntimeException e) {
                onDisk = true;
            }
            if (onDisk) continue;

            LevelChunk chunk = probe.chunk();
            try {
                probe.level().m_7726_().f_8325_.m_63502_(chunk.m_7697_(),
                        ChunkSerializer.m_63454_(probe.level(), chunk));
                chunk.m_8092_(false);
                written++;
            } catch (RuntimeException e) {
                DeterminationMod.LOGGER.warn("[DET-SAVE] cannot seed disk baseline for chunk {} {}",
                        SnapshotStore.dimKey(probe.level()), chunk.m_7697_(), e);
            }
        }
        return written;
    }

    // ---- player snapshots ----

    private static int snapshotOnlinePlayers(MinecraftServer server, DeterminationSaveData data, String saveId) {
        int count = 0;
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            CompoundTag tag = new CompoundTag();
            player.m_20240_(tag);
            // The player's game mode is stored alongside the entity data.
            tag.m_128405_("detGameType", player.f_8941_.m_9290_().m_46392_());
            // The ledger is marked only on a successful write, so it lists players that have a
            // file.
            if (SnapshotStore.write(SnapshotStore.playerFile(server, saveId, player.m_20148_()), tag)) {
                data.markPlayerSnapshot(player.m_20148_());
                count++;
            }
        }
        return count;
    }

    /**
     * Copies every {@code <uuid>.dat} from the player data dir into the save's backup dir.
     */
    private static int copyPlayerData(MinecraftServer server, String saveId) {
        Path source = SnapshotStore.playerDataSourceDir(server);
        if (!Files.isDirectory(source)) return 0;
        int count = 0;
        try (Stream<Path> stream = Files.list(source)) {
            // toList reads the whole listing inside try-with-resources, so the stream is closed
            // afterwards.
            for (Path file : stream.toList()) {
                String name = file.getFileName().toString();
                if (!name.endsWith(".dat")) continue;
                // Strips the four-character ".dat"; a file named just ".dat" yields "", which
                // fails to parse and is skipped.
                UUID id = parseUuid(name.substring(0, name.length() - 4));
                if (id == null) continue; // not named after a player UUID
                Path target = SnapshotStore.playerDataBackup(server, saveId, id);
                try {
                    Files.createDirectories(target.getParent());
                    // Existing backups are overwritten, so reactivating the same id refreshes
                    // them.
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                    count++;
                } catch (IOException e) {
                    // One failed copy does not stop the others.
                    DeterminationMod.LOGGER.warn("cannot copy playerdata {}", file, e);
                }
            }
        } catch (IOException e) {
            DeterminationMod.LOGGER.warn("cannot list playerdata dir {}", source, e);
        }
        return count;
    }

    private static UUID parseUuid(String raw) {
        try {
            return UUID.fromString(raw);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    // ---- entity ledger ----

    /**
     * Marks the chunk of every currently loaded non-player entity as watched and
     * returns the size of the watch ledger.
     */
    private static int markEntityWatch(MinecraftServer server, DeterminationSaveData data) {
        for (ServerLevel level : server.m_129785_()) {
            String dimKey = SnapshotStore.dimKey(level);
            for (Entity entity : level.m_142646_().m_142273_()) {
                // Players are excluded; they have their own snapshots above.
                if (entity instanceof Player) continue;
                data.markEntityWatch(dimKey, entity.m_146902_());
            }
        }
        // Counts chunks, not entities: several entities in one chunk count once.
        return data.entityWatchCount();
    }

    // ---- global state ----

    private static void writeGlobal(MinecraftServer server, String saveId) {
        ServerLevel overworld = server.m_129783_();
        CompoundTag tag = new CompoundTag();
        tag.m_128356_("dayTime", overworld.m_46468_());
        tag.m_128356_("gameTime", overworld.m_46467_());
        tag.m_128379_("raining", overworld.m_46471_());
        tag.m_128379_("thundering", overworld.m_46470_());
        tag.m_128350_("rainLevel", overworld.m_46722_(1.0F));
        tag.m_128350_("thunderLevel", overworld.m_46661_(1.0F));
        // The write result is not checked; a failed global write leaves activation unchanged.
        SnapshotStore.write(SnapshotStore.globalFile(server, saveId), tag);
    }
}
