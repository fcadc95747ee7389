/*
 * Tests the genocide route by running scripted verbs through the Play host, then by calling
 * GenocideRoute directly on a bare DeterminationImpl. The helpers append summon and kill verbs to
 * a shared list and take each entity's name from the list's size at that moment, so every summoned
 * entity gets a unique name. Megalo Strike Back is turned off in the shared config so that random
 * strike-backs cannot change health or kills.
 */
package com.Torvoza.determination.event;

import static com.Torvoza.determination.Play.after;
import static com.Torvoza.determination.Play.num;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.Torvoza.determination.Play;
import com.Torvoza.determination.capability.DeterminationImpl;
import com.Torvoza.determination.utils.GenocideRoute;
import org.junit.jupiter.api.Test;

/** Genocide route, boss determination, Megalo Strike Back, through the host; then the route's rules. */
class RouteTest {
    /**
     * Enables the /De and /LOVE style commands and sets the strike-back chance to 0.0, so the
     * route runs are deterministic.
     */
    private static final String CONFIG = "[general]\nallowDeterminationCommand = true\nmegaloStrikeBackChance = 0.0\n";

    /**
     * Appends n summon-and-kill pairs, each credited to Alice. The pig's name is the index its
     * summon verb will occupy, and after that verb is added, size minus 1 is that same index. For
     * example, with only "join Alice" in the list, the first pig is P1 and the kill is "kill P1 BY
     * Alice".
     */
    private static void killPigs(List<String> verbs, int n) {
        for (int i = 0; i < n; i++) {
            verbs.add("summon pig 3 -60 3 P" + verbs.size());
            verbs.add("kill P" + (verbs.size() - 1) + " BY Alice");
        }
    }

    /**
     * The wither is named by the index of its summon verb, and the /De and kill verbs reach that
     * index as size-1 and size-2 after each append. Its determination is set to 0 before the kill,
     * unlike the 100000 that the refusal test uses.
     */
    private static void killBoss(List<String> verbs) {
        verbs.add("summon wither 9 -60 9 W" + verbs.size());
        verbs.add("/De W" + (verbs.size() - 1) + " set 0");
        verbs.add("kill W" + (verbs.size() - 2) + " BY Alice");
    }

    @Test
    void quotasBlockSpawningUntilTheBossAndTheFinalPhaseGivesTheToolsOnce() throws Exception {
        List<String> verbs = new ArrayList<>(List.of("join Alice"));
        // The first quota is 90 kills. The zombie spawn right after it is expected to be denied.
        killPigs(verbs, 90);
        verbs.addAll(List.of("spawn zombie 5 -60 5", "tp Alice 40 -60 40", "tick 1", "tp Alice 60 -60 40", "tick 1"));
        // The zombie spawn after this boss is expected to succeed, unlike the one before it.
        killBoss(verbs);
        verbs.add("spawn zombie 5 -60 5");
        // The later quotas, each closed by a boss kill. Together with the first 90-kill phase this
        // makes four boss kills, after which the phase is asserted to be 5.
        for (int quota : new int[] {72, 81, 180}) {
            killPigs(verbs, quota);
            if (quota == 180) verbs.add("/LOVE Alice set 19");
            killBoss(verbs);
        }
        verbs.add("info Alice");
        String out = new Play().config(CONFIG).run(false, verbs.toArray(String[]::new));
        // after(out, verb, 2) reads the output of the second run of the same verb. Here the first
        // spawn is denied and the second goes through.
        assertTrue(after(out, "spawn zombie 5 -60 5").contains("denied"), out);
        assertTrue(out.contains("[chat Alice] * But nobody came."), out);
        assertTrue(after(out, "spawn zombie 5 -60 5", 2).contains("spawned"), out);
        String alice = after(out, "info Alice");
        assertEquals(5, num(alice, "genocidePhase"));
        // The final phase must show the reward flag and both route items in Alice's info.
        assertTrue(alice.contains("routeRewardGiven=1") && alice.contains("determination:true_knife")
                && alice.contains("determination:heart_pendant"), alice);
    }

    @Test
    void aBossRefusesDeathIntoItsDeterminationStateUntilItsTimeRunsOut() throws Exception {
        // Determination 100000 makes the kill print the refusal line instead of removing W.
        String out = new Play().config(CONFIG).run(false, "join Alice", "summon wither 20 -60 20 W", "info W",
                "/De W set 100000", "kill W BY Alice", "info W", "tick 40", "info Alice");
        double before = num(after(out, "info W"), "health");
        String boss = after(out, "info W", 2);
        assertTrue(after(out, "kill W BY Alice").contains("W is filled with DETERMINATION."), out);
        assertTrue(boss.contains("bossDetermination=1"), boss);
        // Right after the refusal, W's health is ten times what it had before, within a tolerance
        // of 1.
        assertEquals(before * 10, num(boss, "health"), 1);
        // After 40 ticks Alice ends below full health.
        assertTrue(num(after(out, "info Alice"), "health") < 20, out);
    }

    @Test
    void megaloStrikeBackBreaksBlocksAndHitsTheAttackerUnlessTheKnifeDeflectsIt() throws Exception {
        // A chance of 1.0 makes every hit trigger a strike-back. Fixing both divisors at 2.0
        // removes the random divisor.
        String config = CONFIG.replace("megaloStrikeBackChance = 0.0",
                "megaloStrikeBackChance = 1.0\ndivisorMin = 2.0\ndivisorMax = 2.0");
        // The stone at 4 -59 0 lies between Zed at x 8 and Alice. The strike-back must hurt Alice
        // and turn that block to air.
        String hit = new Play().config(config).run(false, "join Alice", "summon zombie 8 -60 0.5 Zed", "/LOVE Zed set 1",
                "/De Zed set 100", "setblock 4 -59 0 minecraft:stone", "hurt Zed 1 BY Alice", "tick 30", "info Alice",
                "block 4 -59 0");
        assertTrue(num(after(hit, "info Alice"), "health") < 20, hit);
        assertTrue(after(hit, "block 4 -59 0").contains("minecraft:air"), hit);
        // With the True Knife in her inventory, Alice is hit by a strike-back bullet after 11
        // ticks and must still be at 20.0/20.0.
        String deflected = new Play().config(config).run(false, "join Alice", "give Alice determination:true_knife",
                "summon zombie 8 -60 0.5 Zed", "/LOVE Zed set 1", "/De Zed set 100", "hurt Zed 1 BY Alice",
                "tick 11", "attack Alice determination:megalo_strike_back_bullet", "tick 30", "info Alice");
        assertTrue(after(deflected, "info Alice").contains("health 20.0/20.0"), deflected);
        // Zed fires from 17 -60 17, and Yan, also at LOVE 1, stands at 9.5 -60 8. Alice must take
        // damage while Yan stays at full health.
        String diagonal = new Play().config(config).run(false, "join Alice", "summon zombie 17 -60 17 Zed", "/LOVE Zed set 1",
                "/De Zed set 100", "summon zombie 9.5 -60 8 Yan", "/LOVE Yan set 1", "hurt Zed 1 BY Alice", "tick 30", "info Alice", "info Yan");
        assertTrue(num(after(diagonal, "info Alice"), "health") < 20 && after(diagonal, "info Yan").contains("health 20.0/20.0"), diagonal);
    }

    @Test
    void wrongKillsResetTheRouteAndTheFinalPhaseIgnoresKills() {
        // Direct calls with a null first argument touch only the determination state.
        DeterminationImpl det = new DeterminationImpl();
        // After 89 calls with false the route is not active yet. The next call with true leaves
        // phase 1 with the kill count back at 0.
        for (int i = 0; i < 89; i++) GenocideRoute.onPlayerKill(null, det, false);
        assertFalse(det.isGenocideActive());
        GenocideRoute.onPlayerKill(null, det, true);
        assertEquals(1, det.getGenocidePhase());
        assertEquals(0, det.getGenocideKills());
        // 90 calls with false reach a state that blocks spawning. One more false call clears the
        // kill count and the active flag.
        for (int i = 0; i < 90; i++) GenocideRoute.onPlayerKill(null, det, false);
        assertTrue(GenocideRoute.blocksSpawning(det));
        GenocideRoute.onPlayerKill(null, det, false);
        assertEquals(0, det.getGenocideKills());
        assertFalse(det.isGenocideActive());
        // At phase 5 a call with true changes neither the phase nor the blocking, and quota(6) is
        // 0.
        det.setGenocidePhase(5);
        GenocideRoute.onPlayerKill(null, det, true);
        assertEquals(5, det.getGenocidePhase());
        assertTrue(GenocideRoute.blocksSpawning(det));
        assertEquals(0, GenocideRoute.quota(6));
    }
}
