package com.Torvoza.determination.world;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * Where each player last died, kept in memory only, so a hardcore respawn without a rollback can
 * return the player there.
 */
public final class DeathSpots {

    public record Spot(ResourceKey<Level> dimension, double x, double y, double z, float yRot, float xRot) {
    }

    private static final Map<UUID, Spot> SPOTS = new HashMap<>();

    private DeathSpots() {
    }

    public static void remember(ServerPlayer player) {
        SPOTS.put(player.m_20148_(), new Spot(player.m_9236_().m_46472_(), player.m_20185_(),
                player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_()));
    }

    /** Removes and returns the spot, or null when none is kept. */
    public static Spot take(UUID playerId) {
        return SPOTS.remove(playerId);
    }
}
