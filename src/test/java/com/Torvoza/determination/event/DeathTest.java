/*
 * Host-process tests of the death rules: a death refused with the knife and pendant, the true
 * death that follows a knife kill at LOVE 20, the determination ledger, and the hardcore
 * termination of the strongest player while the others return to their death spot.
 */
package com.Torvoza.determination.event;

import static com.Torvoza.determination.Play.after;
import static com.Torvoza.determination.Play.num;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Torvoza.determination.Play;
import org.junit.jupiter.api.Test;

/** Refusal, true death, ledger, termination, death spot, through the host. */
class DeathTest {
    /**
     * Enables /De so the tests can set values, and turns off strike-backs.
     */
    private static final String CONFIG = "[general]\nallowDeterminationCommand = true\nmegaloStrikeBackChance = 0.0\n";

    @Test
    void knifeAtLoveOneWithThePendantRefusesDeathAndTheGraceEndsAfterTwentyTicks() throws Exception {
        // Alice is at LOVE 1. The first hit is refused with the pendant on. The second comes 10
        // ticks after the pendant is removed. The third comes 30 ticks later.
        String out = new Play().run(false, "join Alice", "join Bob", "give Alice determination:true_knife",
                "equip Alice chest determination:heart_pendant", "tick 2", "hurt Alice 1000 BY Bob", "info Alice",
                "equip Alice chest air", "tick 10", "hurt Alice 1000 BY Bob",
                "tick 30", "hurt Alice 1000 BY Bob");
        assertTrue(after(out, "hurt Alice 1000 BY Bob").contains("[chat Bob] Alice refused to die."), out);
        // The refused hit leaves Alice at full health.
        assertTrue(after(out, "info Alice").contains("health 20.0/20.0"), out);
        // Within the grace period, a hit without the pendant is still refused, with a different
        // message.
        assertTrue(after(out, "hurt Alice 1000 BY Bob", 2).contains("[chat Bob] Alice refused to die, but only just."), out);
        // After the grace has run out, the same hit kills her.
        assertTrue(after(out, "hurt Alice 1000 BY Bob", 3).contains("[host] Alice died"), out);
    }

    @Test
    void knifeKillAtTwentyGivesATrueDeathThatEndsWithTheAdvancement() throws Exception {
        String out = new Play().run(false, "join Alice", "join Bob", "give Alice determination:true_knife",
                "give Bob minecraft:diamond", "equip Alice chest determination:heart_pendant", "/LOVE Alice set 20", "tick 1",
                "attack Alice Bob", "info Bob", "respawn Bob", "tick 1", "hurt Bob 5 BY Alice", "info Bob",
                "tick 12000", "info Bob");
        String dead = after(out, "info Bob");
        // Right after the kill, Bob's LOVE is 0, the countdown is -1 and the diamond is gone.
        assertTrue(dead.contains("love=0") && dead.contains("trueDeathTicks=-1") && !dead.contains("diamond"), dead);
        String ghost = after(out, "info Bob", 2);
        // After respawning and taking a hit, Bob is at full health with LOVE 1, no EXP and a
        // countdown above 11000.
        assertTrue(ghost.contains("health 20.0/20.0") && ghost.contains("love=1") && ghost.contains("exp=0"), ghost);
        assertTrue(num(ghost, "trueDeathTicks") > 11000, ghost);
        assertTrue(after(out, "tick 12000").contains("[advancement] Bob has made the advancement [determination:you_lost_save]"), out);
        // Once 12000 ticks pass, the advancement is granted and the countdown reads 0.
        assertEquals(0, num(after(out, "info Bob", 3), "trueDeathTicks"));
    }

    @Test
    void ledgerGrowsOnlineAndAKillTakesHalf() throws Exception {
        String out = new Play().config(CONFIG).run(false, "join Alice", "data determination_ledger", "tick 24000",
                "data determination_ledger", "join Bob", "/De Alice set 12", "/De Bob set 5", "kill Bob BY Alice",
                "data determination_ledger");
        // The first ledger value must lie between 1 and 9, and 24000 ticks online adds exactly
        // one.
        double first = num(after(out, "data determination_ledger"), "value");
        assertTrue(first >= 1 && first <= 9, out);
        assertEquals(first + 1, num(after(out, "data determination_ledger", 2), "value"));
        // Bob, not the strongest, keeps 5 / 2 = 2; Alice gets the other 3.
        String last = after(out, "data determination_ledger", 3);
        // Alice's 12 plus Bob's 3 gives 15.
        assertTrue(last.contains("value=2") && last.contains("value=15"), last);
    }

    @Test
    void theStrongestDeadInHardcoreIsTerminatedOnLogoutAndTheOthersReturnToTheirDeathSpot() throws Exception {
        // Bob, at 9, is the strongest. Alice dies without being strongest. Cid kills Bob, and Bob
        // then leaves.
        String out = new Play().config(CONFIG).run(true, "join Alice", "join Bob", "join Cid", "/De Alice set 3",
                "/De Cid set 1", "/De Bob set 9", "tick 20", "tp Alice 10 -60 10", "kill Alice", "respawn Alice",
                "kill Bob BY Cid", "leave Bob", "data determination_ledger");
        // Alice comes back at the spot where she died, in spectator mode.
        assertTrue(after(out, "respawn Alice").contains("Alice respawned at 10.00 -60.00 10.00 in SPECTATOR"), out);
        assertTrue(after(out, "leave Bob").contains("[chat Cid] Bob was terminated and lost 9 determination."), out);
        // The entry of 10 matches Cid's 1 plus the 9 Bob lost.
        assertTrue(after(out, "data determination_ledger").contains("value=10"), out);
        assertFalse(out.contains("Cid was terminated"), out);
    }
}
