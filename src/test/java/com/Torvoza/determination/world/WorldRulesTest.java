/*
 * Checks two saving rules: the cooldown counted from the active save's timestamp, and how a tie
 * for the highest ledger value is broken by raising one holder.
 */
package com.Torvoza.determination.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

/** The rules saving rests on: the cooldown after a save and who is the strongest on a tie. */
class WorldRulesTest {

    @Test
    void cooldownRunsFiveSecondsFromTheActiveSave() {
        DeterminationSaveData data = new DeterminationSaveData();
        long now = System.currentTimeMillis();
        assertEquals(0, SaveCooldown.remainingMillis(data));
        // With a five-second cooldown, 1,200 ms elapsed leaves 3,800 ms, which the next line
        // expects as 4 whole seconds, so the count rounds up.
        data.activate("a", null, "", 0, 0, 0, now - 1_200, false);
        assertEquals(4, SaveCooldown.remainingSeconds(data));
        assertTrue(SaveCooldown.isCoolingDown(data));
        // A save stamped a minute ahead must not stretch the wait: the remaining time is expected
        // to be capped at COOLDOWN_MILLIS.
        data.activate("a", null, "", 0, 0, 0, now + 60_000, false);
        assertEquals(SaveCooldown.COOLDOWN_MILLIS, SaveCooldown.remainingMillis(data));
        data.activate("a", null, "", 0, 0, 0, now - 5_000, false);
        assertFalse(SaveCooldown.isCoolingDown(data));
        // A null first argument is expected to mean no cooldown, even with a save stamped now.
        data.activate(null, null, "", 0, 0, 0, now, false);
        assertEquals(0, SaveCooldown.remainingSeconds(data));
    }

    @Test
    void aTieIsSettledByRaisingOneOfTheTop() throws Exception {
        MinecraftServer server = new MinecraftServer(Files.createTempDirectory("world"), true);
        DeterminationLedger ledger = DeterminationLedger.get(server);
        // An empty ledger has no strongest holder, so resolve gives null.
        assertNull(StrongestDetermination.resolve(server));
        UUID a = UUID.randomUUID(), b = UUID.randomUUID(), c = UUID.randomUUID();
        ledger.setValue(a, 5);
        ledger.setValue(b, 5);
        ledger.setValue(c, 3);
        assertEquals(Set.of(a, b), Set.copyOf(StrongestDetermination.topHolders(server)));
        // a and b tie at 5; resolve raises one of them to 6, which leaves it the only top holder
        // and the peak.
        UUID top = StrongestDetermination.resolve(server);
        assertEquals(6, ledger.valueOf(top));
        assertEquals(List.of(top), StrongestDetermination.topHolders(server));
        assertTrue(StrongestDetermination.isStrongest(server, top));
        assertFalse(StrongestDetermination.isStrongest(server, c));
        assertEquals(6, StrongestDetermination.peak(server));
    }
}
