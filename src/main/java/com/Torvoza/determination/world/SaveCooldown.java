package com.Torvoza.determination.world;

/**
 * Cooldown measured from the time the active save was made.
 */
public final class SaveCooldown {

    /** Five seconds. */
    public static final long COOLDOWN_MILLIS = 5_000L;

    private SaveCooldown() {}

    /** Remaining cooldown in milliseconds (0 when no active save or cooldown expired). */
    public static long remainingMillis(DeterminationSaveData data) {
        if (data == null || !data.isActive()) return 0L;
        long since = System.currentTimeMillis() - data.getSavedAt();
        if (since < 0L) return COOLDOWN_MILLIS; // clock jumped backwards; apply safety cooldown
        // Example: 1_200 ms after the save, 3_800 ms remain.
        return since >= COOLDOWN_MILLIS ? 0L : COOLDOWN_MILLIS - since;
    }

    public static boolean isCoolingDown(DeterminationSaveData data) {
        return remainingMillis(data) > 0L;
    }

    /** Remaining cooldown rounded up to whole seconds. */
    public static int remainingSeconds(DeterminationSaveData data) {
        long ms = remainingMillis(data);
        // Rounds up, so 1 ms gives 1 s and 4_001 ms gives 5 s; never 0 while cooling down.
        return ms <= 0L ? 0 : (int) ((ms + 999L) / 1000L);
    }
}
