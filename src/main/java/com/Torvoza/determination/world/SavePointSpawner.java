/*
 * Places one save point block in each generated structure a player stands in, checked on the
 * server once every 20 ticks. onPlayerTick gates the work and trySpawn walks the structures at the
 * player's position. The persistent SavePointStructures set records which structure boxes were
 * already dealt with, so each box gets at most one successful placement. When save points already
 * exist in a box, keepOneSavePoint trims them to the one nearest the box centre.
 */
package com.Torvoza.determination.world;

import com.Torvoza.determination.block.ModBlocks;
import com.Torvoza.determination.block.SavePointBlockEntity;

import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "determination")
public final class SavePointSpawner {
    /**
     * Ticks between checks; with the modulo below, 20 gives one check per second at the normal 20
     * ticks per second.
     */
    private static final int CHECK_INTERVAL = 20;
    /**
     * Horizontal reach of the placement search: x and z each range over player ±3, so 7 columns
     * each way.
     */
    private static final int PLACEMENT_RADIUS = 3;
    /**
     * Upper y offset of the search; with the fixed -1 lower offset, the search box is 7 × 4 × 7 =
     * 196 positions.
     */
    private static final int PLACEMENT_UP = 2;

    private SavePointSpawner() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, in the END phase, and only on the server, where the level is a
        // ServerLevel; client ticks return here.
        if (event.phase != TickEvent.Phase.END || !(event.player.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // Uses the level's time rather than a per-player counter, so every player is checked on
        // the same ticks.
        if (level.m_46467_() % CHECK_INTERVAL != 0L) {
            return;
        }
        trySpawn(level, event.player);
    }

    private static void trySpawn(ServerLevel level, Player player) {
        BlockPos playerPos = player.m_20183_();
        // Map of each structure whose area covers the player's block position; it is empty in open
        // terrain, which ends the work early.
        Map<Structure, LongSet> structures = level.m_215010_().m_220522_(playerPos);
        if (structures.isEmpty()) {
            return;
        }
        SavePointStructures handled = SavePointStructures.get(level);
        for (Structure structure : structures.keySet()) {
            // Resolves the start whose pieces actually contain the player; an absent or invalid
            // start is skipped.
            StructureStart start = level.m_215010_().m_220494_(playerPos, structure);
            if (start == null || !start.m_73603_()) {
                continue;
            }
            // The key is the dimension id, a bar, and the box's string form, so the same box in
            // two dimensions gets separate entries.
            String key = level.m_46472_().m_135782_() + "|" + start.m_73601_();
            // Read before the scan, because the branch below marks the key in either case.
            boolean known = handled.isHandled(key);
            List<BlockPos> existing = findSavePointsIn(level, start.m_73601_());
            // Existing save points take priority over placement: duplicates are trimmed, and the
            // key is recorded even though this code placed nothing.
            if (!existing.isEmpty()) {
                keepOneSavePoint(level, start.m_73601_().m_162394_(), existing);
                handled.markHandled(key);
                continue;
            }
            // A handled structure with no save point left in loaded chunks is not refilled, so a
            // removed save point stays removed.
            if (known) {
                continue;
            }
            // The search is centred on the player, not on the structure; when nothing fits, the
            // key stays unmarked and the next check tries again.
            BlockPos placePos = findAirAboveSolid(level, playerPos, PLACEMENT_RADIUS);
            if (placePos == null) {
                continue;
            }
            // Flag 3 both notifies neighbours and sends the change to clients.
            level.m_7731_(placePos, ModBlocks.SAVE_POINT.get().m_49966_(), 3);
            handled.markHandled(key);
        }
    }

    /**
     * Collects immutable positions of SavePointBlockEntity instances inside box, looking only at
     * chunks that LoadedChunkIndex visits, so save points in unloaded chunks are not found.
     */
    private static List<BlockPos> findSavePointsIn(ServerLevel level, BoundingBox box) {
        List<BlockPos> found = new ArrayList<>();
        LoadedChunkIndex.forEachLoadedChunk(level, chunk -> {
            for (BlockEntity blockEntity : chunk.m_62954_().values()) {
                if (blockEntity instanceof SavePointBlockEntity
                        && box.m_71051_(blockEntity.m_58899_())) {
                    found.add(blockEntity.m_58899_().m_7949_());
                }
            }
        });
        return found;
    }

    /**
     * Keeps the save point with the smallest squared distance to center and removes every other
     * one. Ties go to the lower position in BlockPos ordering, so the choice does not depend on
     * list order. Example: with center (0,64,0), (3,64,0) scores 9 and (0,64,2) scores 4, so the
     * second stays.
     */
    private static void keepOneSavePoint(ServerLevel level, BlockPos center, List<BlockPos> positions) {
        if (positions.size() <= 1) {
            return;
        }
        BlockPos keep = positions.get(0);
        double keepDistance = distanceSqr(keep, center);
        for (BlockPos pos : positions) {
            double d = distanceSqr(pos, center);
            if (d < keepDistance || (d == keepDistance && pos.compareTo(keep) < 0)) {
                keep = pos;
                keepDistance = d;
            }
        }
        for (BlockPos pos : positions) {
            if (!pos.equals(keep)) {
                level.m_7471_(pos, false);
            }
        }
    }

    /**
     * Squared Euclidean distance in doubles; it is only compared and never rooted, which keeps the
     * same ordering as true distance.
     */
    private static double distanceSqr(BlockPos a, BlockPos b) {
        double dx = a.m_123341_() - b.m_123341_();
        double dy = a.m_123342_() - b.m_123342_();
        double dz = a.m_123343_() - b.m_123343_();
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Returns the first loaded position in the box that is air with a solid block directly beneath
     * it, or null; the box's iteration order decides which fitting spot wins.
     */
    private static BlockPos findAirAboveSolid(Level level, BlockPos center, int radius) {
        for (BlockPos pos : BlockPos.m_121940_(
                center.m_7918_(-radius, -1, -radius),
                center.m_7918_(radius, PLACEMENT_UP, radius))) {
            if (!level.m_46749_(pos)
                    || !level.m_8055_(pos).m_60795_()
                    || !level.m_8055_(pos.m_7495_()).m_280296_()) {
                continue;
            }
            // Copied because the box iterator reuses one mutable position for every step.
            return pos.m_7949_();
        }
        return null;
    }
}
