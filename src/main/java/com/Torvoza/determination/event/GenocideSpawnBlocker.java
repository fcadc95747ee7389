package com.Torvoza.determination.event;

import com.Torvoza.determination.capability.DeterminationCapability;
import com.Torvoza.determination.capability.IDetermination;
import com.Torvoza.determination.config.DeterminationConfig;
import com.Torvoza.determination.utils.GenocideRoute;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Stops mob spawning in a level when the config allows it and any player in that level
 * is far enough along the Genocide Route.
 *
 * Both spawn events are denied:
 *   - {@link MobSpawnEvent.PositionCheck}
 *   - {@link MobSpawnEvent.SpawnPlacementCheck}
 */
@Mod.EventBusSubscriber(modid = "determination")
public final class GenocideSpawnBlocker {

    /**
     * Static event handlers only; no instances.
     */
    private GenocideSpawnBlocker() {
    }

    @SubscribeEvent
    public static void onPositionCheck(MobSpawnEvent.PositionCheck event) {
        // Both spawn stages are denied, so a spawn stops whichever check it reaches first.
        if (shouldBlock(event.getLevel())) {
            event.setResult(Event.Result.DENY);
        }
    }

    @SubscribeEvent
    public static void onSpawnPlacementCheck(MobSpawnEvent.SpawnPlacementCheck event) {
        if (shouldBlock(event.getLevel())) {
            event.setResult(Event.Result.DENY);
        }
    }

    /** True when spawning should be stopped for this level. */
    private static boolean shouldBlock(ServerLevelAccessor level) {
        // The config is read first, so the player scan is skipped entirely when the feature is
        // off.
        if (!DeterminationConfig.GENOCIDE_STOP_SPAWNING.get()) return false;
        // Accessors that are not a ServerLevel never block.
        if (!(level instanceof ServerLevel serverLevel)) return false;
        // One qualifying player in the level is enough. Players without the capability are
        // ignored.
        for (ServerPlayer player : serverLevel.m_6907_()) {
            IDetermination det = DeterminationCapability.get(player).orElse(null);
            if (det != null && GenocideRoute.blocksSpawning(det)) {
                return true;
            }
        }
        return false;
    }
}
