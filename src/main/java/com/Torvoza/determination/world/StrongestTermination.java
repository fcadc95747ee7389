/*
 * Holds in memory one pending record per victim UUID, carrying the victim's name, the amount at
 * death and the killer.
 */
package com.Torvoza.determination.world;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class StrongestTermination {
    /**
     * All fields are final, so a record does not change after mark stores it.
     */
    public static final class Pending {
        public final String victimName;
        public final int amountAtDeath;
        public final UUID killer;

        Pending(String victimName, int amountAtDeath, UUID killer) {
            this.victimName = victimName;
            this.amountAtDeath = amountAtDeath;
            this.killer = killer;
        }
    }

    /**
     * Static and never saved, so entries last only while the class stays loaded; a second mark for
     * the same victim replaces the earlier record.
     */
    private static final Map<UUID, Pending> PENDING = new HashMap<>();

    private StrongestTermination() {
    }

    public static void mark(UUID victim, String victimName, int amountAtDeath, UUID killer) {
        PENDING.put(victim, new Pending(victimName, amountAtDeath, killer));
    }

    public static Pending cancel(UUID victim) {
        // Removes and returns the record, or null if the victim had none.
        return PENDING.remove(victim);
    }

    public static Pending peek(UUID victim) {
        return PENDING.get(victim);
    }

    public static Map<UUID, Pending> snapshot() {
        // Returns a copy, so callers can iterate over it or change it without affecting the
        // pending entries.
        return new HashMap<>(PENDING);
    }
}
