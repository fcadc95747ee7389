/*
 * Tests LOVE and damage through the Play host: the values set on first join, the kill reward and
 * ledger, and the attack-over-defence scaling. It then checks FormulaUtils directly: segment
 * values of f, the overflow to infinity, kill EXP sharing and the EXP table. Expected values in
 * the host tests come from FormulaUtils itself or from the worked numbers in the comments.
 */
package com.Torvoza.determination.utils;

import static com.Torvoza.determination.Play.after;
import static com.Torvoza.determination.Play.num;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Torvoza.determination.Play;
import org.junit.jupiter.api.Test;

/** First join, kill reward, damage formula, through the host; then FormulaUtils' rules. */
class LoveAndDamageTest {
    /**
     * Fixing the divisor at 2.0 makes every host result exact. The strike-back is off so it cannot
     * add damage.
     */
    private static final String FIXED_DIVISORS = "[general]\ndivisorMin = 2.0\ndivisorMax = 2.0\nallowDeterminationCommand = true\nmegaloStrikeBackChance = 0.0\n";

    @Test
    void firstJoinGivesMobsWeightedLoveAndPlayersLoveOne() throws Exception {
        // Max health is checked as f(love, base), with base 20 for the zombie and 300 for the
        // wither. Random determination must fall in 1..100 and the divisor in 1..20.
        String out = new Play().run(false, "join Alice", "summon zombie 3 -60 3 Zed", "summon wither 8 -60 8 Boss",
                "info Zed", "info Boss", "info Alice");
        String zed = after(out, "info Zed"), boss = after(out, "info Boss");
        assertEquals(FormulaUtils.f((int) num(zed, "love"), 20), num(zed, "health"), 0.01);
        assertTrue(num(boss, "love") >= 10, boss);
        assertEquals(FormulaUtils.f((int) num(boss, "love"), 300), num(boss, "health"), 0.01);
        double determination = num(zed, "determination");
        assertTrue(determination >= 1 && determination <= 100, zed);
        assertTrue(num(zed, "divisor") >= 1 && num(zed, "divisor") <= 20, zed);
        assertEquals(1, num(after(out, "info Alice"), "love"));
    }

    @Test
    void killRewardCarriesLevelsRefillsHealthAndFeedsTheLedger() throws Exception {
        // Alice is hurt by 4 first, so the 32.0/32.0 at LOVE 4 shows a refill and not just a
        // raised maximum.
        String out = new Play().config(FIXED_DIVISORS).run(false, "join Alice", "summon zombie 3 -60 3 Zed",
                "/LOVE Zed set 3", "/De Zed set 50", "hurt Alice 4", "data determination_ledger", "kill Zed BY Alice",
                "info Alice", "data determination_ledger");
        // Zed: 28 health x LOVE 3 = 84 EXP, all of it (two levels above); 84 - 10 - 20 - 40 = 14 at LOVE 4.
        String alice = after(out, "info Alice");
        assertEquals(4, num(alice, "love"));
        assertEquals(14, num(alice, "exp"));
        assertTrue(alice.contains("health 32.0/32.0"), alice);
        // The first [data] output is read before the kill and lastIndexOf finds the one after it.
        // The ledger value must grow by exactly 5.
        assertEquals(num(after(out, "data determination_ledger"), "value") + 5,
                num(out.substring(out.lastIndexOf("[data]")), "value"));
    }

    @Test
    void hurtIsScaledByAttackOverDefenceAndThePendantDividesIt() throws Exception {
        String out = new Play().config(FIXED_DIVISORS).run(false, "join Alice", "summon zombie 3 -60 3 Zed",
                "/LOVE Zed set 1", "/De Zed set 50", "hurt Alice 5 BY Zed", "info Alice", "equip Alice chest determination:heart_pendant",
                "tick 30", "hurt Alice 5 BY Zed", "info Alice");
        // attack (f(1, 20/2) + 3 x 2) x 50/100 = 8, defence f(1, 20/2) x 100/100 = 10: 5 x 8/10 = 4.
        assertTrue(after(out, "info Alice").contains("health 16.0/20.0"), out);
        // With the pendant the 4 is divided by f(1, 20) = 20.
        assertTrue(out.substring(out.lastIndexOf("[info] Alice")).contains("health 15.8/20.0"), out);
    }

    @Test
    void formulaSegmentsThresholdsAndExpTable() {
        // f(0, 20) returns the base itself. The last finite segment at level 667 is twice 4522 +
        // 72 + 20 = 4614, which is 9228, and level 2000 overflows to infinity.
        assertEquals(20, FormulaUtils.f(0, 20));
        assertEquals(92, FormulaUtils.f(19, 20), 1e-9);
        assertEquals(99, FormulaUtils.f(20, 20), 1e-9);
        double last = 4522.0 * 20 / 20 + 18.0 * 20 / 5 + 20;
        assertEquals(last * 2, FormulaUtils.f(667, 20), 1e-6);
        assertEquals(Double.POSITIVE_INFINITY, FormulaUtils.f(2000, 20));
        assertEquals(0, FormulaUtils.calcHealth(0, 20));
        // Only the share of 7 EXP varies across the three calls, giving 7, 1 and 3 for the
        // argument pairs shown.
        assertEquals(7, FormulaUtils.killExpGain(7, 1, 3));
        assertEquals(1, FormulaUtils.killExpGain(7, 3, 1));
        assertEquals(3, FormulaUtils.killExpGain(7, 2, 3));
        assertEquals(10, FormulaUtils.requiredEXP(0));
        // These values fit one doubling per level from 50000 at level 19. Level 66 is 50000 << 47,
        // about 7.04e18, and one more doubling would pass Long.MAX_VALUE (about 9.22e18), so level
        // 67 is capped there.
        assertEquals(50000, FormulaUtils.requiredEXP(19));
        assertEquals(100000, FormulaUtils.requiredEXP(20));
        assertEquals(50000L << 47, FormulaUtils.requiredEXP(66));
        assertEquals(Long.MAX_VALUE, FormulaUtils.requiredEXP(67));
    }
}
