/*
 * Finds the players with the highest value in the DeterminationLedger snapshot and settles ties by
 * a random pick. peak and topHolders only read the ledger, while resolve and isStrongest can
 * change it whenever several holders share the peak.
 */
package com.Torvoza.determination.world;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public final class StrongestDetermination {
    private StrongestDetermination() {
    }

    public static int peak(MinecraftServer server) {
        // An empty ledger yields -1, and so does a ledger whose values all fall below -1.
        int best = -1;
        for (int value : DeterminationLedger.get(server).snapshot().values()) {
            if (value > best) {
                best = value;
            }
        }
        return best;
    }

    public static List<UUID> topHolders(MinecraftServer server) {
        Map<UUID, Integer> all = DeterminationLedger.get(server).snapshot();
        int peak = -1;
        for (int value : all.values()) {
            if (value > peak) {
                peak = value;
            }
        }
        List<UUID> top = new ArrayList<>();
        // An empty ledger, or one with only negative values, gives an empty list.
        if (peak < 0) {
            return top;
        }
        for (Map.Entry<UUID, Integer> entry : all.entrySet()) {
            // The Integer is unboxed against the int peak, so this compares values, not
            // references.
            if (entry.getValue() == peak) {
                top.add(entry.getKey());
            }
        }
        return top;
    }

    public static UUID resolve(MinecraftServer server) {
        List<UUID> top = topHolders(server);
        if (top.isEmpty()) {
            return null;
        }
        if (top.size() == 1) {
            return top.get(0);
        }
        // Picks a random index below the number of tied holders from a level's random source, then
        // passes the winner to addValue with 1.
        UUID chosen = top.get(server.m_129783_().m_213780_().m_188503_(top.size()));
        DeterminationLedger.get(server).addValue(chosen, 1);
        return chosen;
    }

    public static boolean isStrongest(MinecraftServer server, UUID id) {
        UUID strongest = resolve(server);
        return strongest != null && strongest.equals(id);
    }
}
