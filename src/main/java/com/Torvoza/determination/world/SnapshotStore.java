/*
 * Lays out and manages snapshot backups on disk under a determination_backups directory, with one
 * subdirectory per sanitized save id. Path helpers build a fixed layout: chunks and entities per
 * dimension key as c.X.Z.nbt, players/<uuid>.nbt, playerdata/<uuid>.dat and global.nbt. read and
 * write move NBT tags to and from those paths. Whole saves are deleted either in place, or by
 * renaming to a .trash- directory and finishing on a background executor. Failures are logged and
 * turned into false, empty or zero results rather than exceptions.
 */
package com.Torvoza.determination.world;

import com.Torvoza.determination.DeterminationMod;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.Util;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;

public final class SnapshotStore {
    private static final String ROOT_DIR = "determination_backups";
    private static final String CHUNK_DIR = "chunks";
    private static final String ENTITY_DIR = "entities";
    private static final String PLAYER_DIR = "players";
    private static final String PLAYERDATA_DIR = "playerdata";
    /**
     * Boolean key that, when true, flags a tag made by emptyMarker rather than one holding
     * snapshot data.
     */
    public static final String EMPTY_MARKER = "det_no_disk_copy";
    public static final String ENDER_ITEMS = "EnderItems";
    public static final String INVENTORY = "Inventory";
    public static final String PLAYER_GAME_MODE = "detGameType";
    /**
     * Prefix for directories awaiting background deletion; countSaveDirs skips them and
     * cleanupTrash deletes them.
     */
    private static final String TRASH_PREFIX = ".trash-";

    private SnapshotStore() {
    }

    public static Path root(MinecraftServer server) {
        return server.m_129843_(LevelResource.f_78182_).resolve(ROOT_DIR);
    }

    public static Path saveDir(MinecraftServer server, String saveId) {
        // The save id is sanitized, so ids differing only in replaced characters share one
        // directory; for example, "a b" and "a:b" both map to a_b.
        return root(server).resolve(sanitize(saveId));
    }

    public static Path chunkFile(MinecraftServer server, String saveId, String dimKey, ChunkPos pos) {
        return saveDir(server, saveId).resolve(CHUNK_DIR).resolve(dimKey).resolve(chunkName(pos));
    }

    public static Path entityFile(MinecraftServer server, String saveId, String dimKey, ChunkPos pos) {
        return saveDir(server, saveId).resolve(ENTITY_DIR).resolve(dimKey).resolve(chunkName(pos));
    }

    public static Path playerFile(MinecraftServer server, String saveId, UUID id) {
        return saveDir(server, saveId).resolve(PLAYER_DIR).resolve(id + ".nbt");
    }

    public static LongSet listChunkPositions(MinecraftServer server, String saveId, String dimKey) {
        // Builds a chunk file for (0,0) only to take its parent, the per-dimension chunk
        // directory.
        return listPositions(chunkFile(server, saveId, dimKey, new ChunkPos(0, 0)).getParent());
    }

    public static LongSet listEntityPositions(MinecraftServer server, String saveId, String dimKey) {
        return listPositions(entityFile(server, saveId, dimKey, new ChunkPos(0, 0)).getParent());
    }

    /**
     * Parses names like c.12.-3.nbt: removing the c. prefix and .nbt suffix leaves "12.-3", which
     * splits on dots into x 12 and z -3, packed into ChunkPos's long form. Names of another shape,
     * or with non-integer parts, are skipped; a missing directory or a failed listing yields an
     * empty set.
     */
    private static LongSet listPositions(Path dir) {
        LongSet out = new LongOpenHashSet();
        if (dir == null || !Files.isDirectory(dir)) {
            return out;
        }
        try (Stream<Path> files = Files.list(dir)) {
            files.forEach(file -> {
                String name = file.getFileName().toString();
                if (!name.startsWith("c.") || !name.endsWith(".nbt")) {
                    return;
                }
                String[] parts = name.substring(2, name.length() - 4).split("\\.");
                if (parts.length != 2) {
                    return;
                }
                try {
                    out.add(new ChunkPos(Integer.parseInt(parts[0]), Integer.parseInt(parts[1])).m_45588_());
                } catch (NumberFormatException ignored) {
                }
            });
        } catch (IOException e) {
            DeterminationMod.LOGGER.warn("cannot list snapshot dir {}", dir, e);
        }
        return out;
    }

    public static Path playerDataBackup(MinecraftServer server, String saveId, UUID id) {
        return saveDir(server, saveId).resolve(PLAYERDATA_DIR).resolve(id + ".dat");
    }

    public static Path playerDataBackupDir(MinecraftServer server, String saveId) {
        return saveDir(server, saveId).resolve(PLAYERDATA_DIR);
    }

    public static Path globalFile(MinecraftServer server, String saveId) {
        return saveDir(server, saveId).resolve("global.nbt");
    }

    public static Path playerDataSourceDir(MinecraftServer server) {
        return server.m_129843_(LevelResource.f_78176_);
    }

    /**
     * Must stay in step with the name parsing in listPositions.
     */
    private static String chunkName(ChunkPos pos) {
        return "c." + pos.f_45578_ + "." + pos.f_45579_ + ".nbt";
    }

    public static String dimKey(ResourceKey<Level> dimension) {
        return sanitize(dimension.m_135782_().toString());
    }

    public static String dimKey(Level level) {
        return dimKey(level.m_46472_());
    }

    /**
     * Replaces every character outside letters, digits, dot, underscore and hyphen with an
     * underscore, so "minecraft:overworld" becomes "minecraft_overworld".
     */
    private static String sanitize(String raw) {
        return raw.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    /**
     * Creates missing parent directories first; returns false, after logging, when either step
     * throws.
     */
    public static boolean write(Path file, CompoundTag tag) {
        try {
            Files.createDirectories(file.getParent());
            NbtIo.m_128944_(tag, file.toFile());
            return true;
        } catch (IOException e) {
            DeterminationMod.LOGGER.warn("failed to write snapshot {}", file, e);
            return false;
        }
    }

    /**
     * Empty when the path is not a regular file or reading fails, so callers can tell a missing
     * file from a broken one only through the log.
     */
    public static Optional<CompoundTag> read(Path file) {
        if (!Files.isRegularFile(file)) {
            return Optional.empty();
        }
        try {
            return Optional.of(NbtIo.m_128937_(file.toFile()));
        } catch (IOException e) {
            DeterminationMod.LOGGER.warn("failed to read snapshot {}", file, e);
            return Optional.empty();
        }
    }

    /**
     * Prefers the players/<uuid>.nbt snapshot and falls back to the playerdata/<uuid>.dat backup;
     * a null server, or a null or empty save id, gives empty without touching disk.
     */
    public static Optional<CompoundTag> readPlayerSnapshot(MinecraftServer server, String saveId, UUID id) {
        if (server == null || saveId == null || saveId.isEmpty()) {
            return Optional.empty();
        }
        Optional<CompoundTag> precise = read(playerFile(server, saveId, id));
        if (precise.isPresent()) {
            return precise;
        }
        return read(playerDataBackup(server, saveId, id));
    }

    /**
     * Returns the int "love" from the first ForgeCaps entry that has one, in that compound's key
     * order. Returns -1 for a null tag or when no entry has it; a missing ForgeCaps reads as an
     * empty compound.
     */
    public static int readSavedLove(CompoundTag playerTag) {
        if (playerTag == null) {
            return -1;
        }
        CompoundTag caps = playerTag.m_128469_("ForgeCaps");
        for (String key : caps.m_128431_()) {
            CompoundTag entry = caps.m_128469_(key);
            if (entry.m_128441_("love")) {
                return entry.m_128451_("love");
            }
        }
        return -1;
    }

    public static CompoundTag emptyMarker() {
        CompoundTag tag = new CompoundTag();
        tag.m_128379_(EMPTY_MARKER, true);
        return tag;
    }

    /**
     * False for null and for tags without the key, since a missing boolean reads as false.
     */
    public static boolean isEmptyMarker(CompoundTag tag) {
        return tag != null && tag.m_128471_(EMPTY_MARKER);
    }

    /**
     * Counts save directories, leaving out trash directories and plain files; returns 0 when the
     * root is absent or cannot be listed.
     */
    public static long countSaveDirs(MinecraftServer server) {
        Path root = root(server);
        if (!Files.isDirectory(root)) {
            return 0L;
        }
        try (Stream<Path> stream = Files.list(root)) {
            return stream
                    .filter(Files::isDirectory)
                    .filter(p -> !p.getFileName().toString().startsWith(TRASH_PREFIX))
                    .count();
        } catch (IOException e) {
            return 0L;
        }
    }

    /**
     * Deletes synchronously on the calling thread and returns how many paths were removed; returns
     * 0 for a null or empty id, or a save that does not exist.
     */
    public static int deleteSave(MinecraftServer server, String saveId) {
        if (saveId == null || saveId.isEmpty()) {
            return 0;
        }
        Path dir = saveDir(server, saveId);
        if (!Files.exists(dir)) {
            return 0;
        }
        return deleteRecursively(dir);
    }

    public static void deleteSaveAsync(MinecraftServer server, String saveId) {
        if (saveId == null || saveId.isEmpty()) {
            return;
        }
        Path dir = saveDir(server, saveId);
        if (!Files.isDirectory(dir)) {
            return;
        }
        // The nanoTime suffix keeps repeated deletions of the same id from colliding on one trash
        // name.
        Path trash = dir.resolveSibling(TRASH_PREFIX + dir.getFileName() + "-" + System.nanoTime());
        Path doomed;
        try {
            // The atomic rename takes the save off its id's path at once, so countSaveDirs no
            // longer counts it while its files are deleted.
            Files.move(dir, trash, StandardCopyOption.ATOMIC_MOVE);
            doomed = trash;
        } catch (IOException e) {
            DeterminationMod.LOGGER.warn("cannot move snapshot dir {} to trash, deleting in background", dir, e);
            // If the rename fails, the original directory is deleted in the background and stays
            // visible under its id until that finishes.
            doomed = dir;
        }
        // Copied into a final local so the lambda can capture it.
        Path target = doomed;
        Util.m_183991_().execute(() -> deleteRecursively(target));
    }

    /**
     * Schedules background deletion for each trash directory found directly under the root.
     */
    public static void cleanupTrash(MinecraftServer server) {
        Path root = root(server);
        if (!Files.isDirectory(root)) {
            return;
        }
        try (Stream<Path> stream = Files.list(root)) {
            for (Path path : stream.toList()) {
                if (path.getFileName().toString().startsWith(TRASH_PREFIX)) {
                    Util.m_183991_().execute(() -> deleteRecursively(path));
                }
            }
        } catch (IOException e) {
            DeterminationMod.LOGGER.warn("cannot scan trash dirs under {}", root, e);
        }
    }

    /**
     * Sorting walked paths in reverse order puts each child before its parent, for example
     * root/chunks/x before root/chunks before root, so each directory is empty by its turn. The
     * count includes directories and the root itself; a failed path is logged and skipped while
     * the rest continue.
     */
    public static int deleteRecursively(Path dir) {
        if (!Files.exists(dir)) {
            return 0;
        }
        // A one-element array, so the lambda can increment a counter it captures.
        int[] removed = {0};
        try (Stream<Path> stream = Files.walk(dir)) {
            stream.sorted(Comparator.reverseOrder()).forEach(path -> {
                try {
                    Files.deleteIfExists(path);
                    removed[0]++;
                } catch (IOException e) {
                    DeterminationMod.LOGGER.warn("cannot delete {}", path, e);
                }
            });
        } catch (IOException e) {
            DeterminationMod.LOGGER.warn("cannot walk {}", dir, e);
        }
        return removed[0];
    }
}
