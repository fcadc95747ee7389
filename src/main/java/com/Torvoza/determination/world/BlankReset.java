/*
 * Wipes a world save in two steps. request writes a marker file under the server's
 * LevelResource.f_78182_ path, and consumeIfRequested later finds that marker, deletes it, then
 * deletes the folders listed in the constants for each dimension and for the world. pending
 * reports a queued wipe without acting on it. Because the marker is removed before anything else
 * is deleted, a wipe runs at most once per request.
 */
package com.Torvoza.determination.world;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 空白重置：{@link #request} 在世界目录写入标记文件，{@link #consumeIfRequested} 发现标记后删除标记，
 * 再清掉各维度的区块/实体/POI 以及玩家数据、进度与统计，世界按 level.dat 的种子重新生成。
 */
public final class BlankReset {

    private static final Logger LOGGER = LogManager.getLogger("determination/blankreset");
    public static final String MARKER_FILE = "determination_blank_reset.flag";
    private static final String TOKEN = "determination-blank-reset-v1";

    /**
     * 要删除的目录：各维度(主世界/下界/末地)的 region/entities/poi，
     * 以及世界级的 playerdata/advancements/stats；data/ 不动。
     */
    private static final List<String> DIMENSIONS = List.of("", "DIM-1", "DIM1");
    private static final List<String> PER_DIMENSION = List.of("region", "entities", "poi");
    private static final List<String> WORLD_LEVEL = List.of("playerdata", "advancements", "stats");

    private BlankReset() {}

    public static Path markerPath(MinecraftServer server) {
        // Every method resolves paths from this root, so the marker and the wiped folders share
        // one tree.
        return server.m_129843_(LevelResource.f_78182_).resolve(MARKER_FILE);
    }

    public static boolean pending(MinecraftServer server) {
        // A runtime failure while resolving the path reads as "no pending reset".
        try {
            return Files.isRegularFile(markerPath(server));
        } catch (RuntimeException ignored) {
            return false;
        }
    }

    public static boolean request(MinecraftServer server) {
        try {
            Path marker = markerPath(server);
            // Creating the parent first lets the request succeed even if the root folder is
            // absent.
            Files.createDirectories(marker.getParent());
            // Rewriting the file replaces any existing marker, so repeated requests still queue
            // only one reset.
            Files.writeString(marker, TOKEN, StandardCharsets.UTF_8);
            LOGGER.warn("blank reset requested, marker written to {}", marker);
            return true;
        } catch (IOException | RuntimeException exception) {
            LOGGER.error("failed to write the blank reset marker", exception);
            return false;
        }
    }

    /** 有标记时先删标记再清档；标记删不掉则本次跳过。 */
    public static void consumeIfRequested(MinecraftServer server) {
        Path marker = markerPath(server);
        if (!Files.isRegularFile(marker)) {
            return;
        }
        try {
            // If the marker cannot be removed, nothing is deleted, and a later call tries again.
            Files.deleteIfExists(marker);
        } catch (IOException exception) {
            LOGGER.error("cannot remove the blank reset marker, skipped this time", exception);
            return;
        }
        Path root = server.m_129843_(LevelResource.f_78182_);
        int removed = 0;
        for (String dimension : DIMENSIONS) {
            // The empty name stands for the root itself, so the main dimension's folders sit
            // directly under root, while DIM-1 and DIM1 are subfolders.
            Path dimensionDir = dimension.isEmpty() ? root : root.resolve(dimension);
            for (String sub : PER_DIMENSION) {
                removed += deleteTree(dimensionDir.resolve(sub));
            }
        }
        for (String sub : WORLD_LEVEL) {
            removed += deleteTree(root.resolve(sub));
        }
        // The count includes each deleted folder as well as its files.
        LOGGER.warn("blank reset executed under {} ({} entries removed);"
                + " the world will regenerate from the seed in level.dat", root, removed);
    }

    private static int deleteTree(Path dir) {
        // A missing folder counts as 0 and is not an error.
        if (!Files.isDirectory(dir)) {
            return 0;
        }
        // A one-element array lets the lambda increment the count, since captured locals must be
        // effectively final.
        int[] count = {0};
        try (Stream<Path> stream = Files.walk(dir)) {
            // Reverse path order visits children before their parent, so each directory is already
            // empty when its turn comes.
            stream.sorted(Comparator.reverseOrder()).forEach(path -> {
                try {
                    // A failed path is logged and the walk continues; its parent folders then also
                    // fail because they are not empty.
                    if (Files.deleteIfExists(path)) {
                        count[0]++;
                    }
                } catch (IOException exception) {
                    LOGGER.error("cannot delete {}", path, exception);
                }
            });
        } catch (IOException exception) {
            LOGGER.error("cannot walk {}", dir, exception);
        }
        return count[0];
    }
}
