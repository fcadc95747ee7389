/*
 * Tests the route items through the Play host: True Knife hits in both directions, the LOVE 20
 * outright kill, the Heart Pendant's knockback and armour rules, the anvil check, and the weapons'
 * effect on the damage formula. Each test runs one verb script and checks parts of the output text
 * with Play.after. It also checks where the creative tab places each item and that a dropped True
 * Knife is invulnerable and never ages.
 */
package com.Torvoza.determination.item;

import static com.Torvoza.determination.Play.after;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Torvoza.determination.Play;
import org.junit.jupiter.api.Test;

/** True Knife, Heart Pendant and the anvil, item attributes and drops, through the host. */
class ItemsTest {
    /**
     * Fixing both divisors at 2.0 makes the damage numbers exact, and the strike-back is off so it
     * cannot add damage.
     */
    private static final String FIXED = "[general]\ndivisorMin = 2.0\ndivisorMax = 2.0\nallowDeterminationCommand = true\nmegaloStrikeBackChance = 0.0\n";

    @Test
    void trueKnifeWritesTenToTheLoveMinusOneThenKillsOutrightAtTwenty() throws Exception {
        // Alice's knife hit on Zed is checked first, and Ned's knife hit on Alice second. Last,
        // Alice at LOVE 20 with the pendant attacks Big at LOVE 19.
        String out = new Play().run(false, "join Alice", "give Alice determination:true_knife",
                "summon zombie 3 -60 3 Zed", "/LOVE Zed set 1", "attack Alice Zed", "info Zed", "tick 2",
                "summon zombie 5 -60 5 Ned", "/LOVE Ned set 1", "equip Ned mainhand determination:true_knife", "hurt Alice 1 BY Ned", "info Alice",
                "summon zombie 3 -60 3 Big", "/LOVE Big set 19", "/LOVE Alice set 20", "equip Alice chest determination:heart_pendant",
                "tick 30", "attack Alice Big", "info Big");
        String zed = after(out, "info Zed");
        // A non-zero Motion shows that the knife hit pushed Zed back, as well as leaving it at
        // 11.0/20.0.
        assertTrue(zed.contains("health 11.0/20.0") && !zed.contains("Motion=[0.0, 0.0, 0.0]"), zed);
        // The hit sound is not in the attack's own output but shows up within the next 2 ticks.
        assertFalse(after(out, "attack Alice Zed").contains("item.hit"), out);
        assertTrue(after(out, "tick 2").contains("[sound] determination:item.hit"), out);
        assertTrue(after(out, "info Alice").contains("health 11.0/20.0"), out);
        String big = after(out, "info Big");
        // The LOVE 20 hit leaves Big at 0 health and resets its love to 0.
        assertTrue(big.contains("health 0.0/") && big.contains("love=0"), big);
    }

    @Test
    void aKnifeKillAtTwentyEndsABossThatAlreadyRefusedOnce() throws Exception {
        // Both holders are at LOVE 20 with knife and pendant. Each wither has determination 100000
        // and is hit twice, by Alice's attack and by Ned's hurt.
        String out = new Play().config(FIXED).run(false, "join Alice", "give Alice determination:true_knife",
                "equip Alice chest determination:heart_pendant", "/LOVE Alice set 20", "summon wither 5 -60 5 W", "/De W set 100000",
                "summon wither 9 -60 9 V", "/De V set 100000", "summon zombie 8 -60 8 Ned", "/LOVE Ned set 20",
                "equip Ned mainhand determination:true_knife", "equip Ned chest determination:heart_pendant", "tick 1",
                "attack Alice W", "attack Alice W", "hurt V 1 BY Ned", "hurt V 1 BY Ned", "tick 30", "info W", "info V");
        // The first hit on each boss prints its refusal. The asserts then require that neither
        // boss exists after 30 ticks.
        assertTrue(after(out, "attack Alice W").contains("W is filled with DETERMINATION.") && after(out, "hurt V 1 BY Ned").contains("V is filled"), out);
        assertTrue(after(out, "info W").contains("no entity W") && after(out, "info V").contains("no entity V"), out);
    }

    @Test
    void pendantResistsKnockbackDropsArmourAndRefusesTheAnvil() throws Exception {
        // Bob's knife hits Alice first while she wears the pendant and netherite pieces, and again
        // after the pendant is taken off. The anvil checks put an item in each slot.
        String out = new Play().run(false, "join Alice", "join Bob", "tp Bob 3 -60 0.5", "give Bob determination:true_knife",
                "equip Alice head minecraft:netherite_helmet", "equip Alice feet minecraft:netherite_boots",
                "equip Alice chest determination:heart_pendant", "tick 1", "attack Bob Alice", "info Alice",
                "equip Alice legs minecraft:netherite_leggings", "tick 1", "info Alice",
                "equip Alice chest air", "tick 30", "attack Bob Alice", "info Alice",
                "anvil determination:true_knife minecraft:diamond", "anvil minecraft:diamond determination:heart_pendant",
                "anvil minecraft:diamond minecraft:diamond");
        String worn = after(out, "info Alice");
        // With the pendant on, the hit leaves no motion and the netherite pieces are gone from her
        // info.
        assertTrue(worn.contains("Motion=[0.0, 0.0, 0.0]") && !worn.contains("netherite"), worn);
        // Leggings equipped later while the pendant is worn are dropped too.
        assertFalse(after(out, "info Alice", 2).contains("netherite_leggings"), out);
        // Once the pendant is off, the same hit moves her again.
        assertFalse(after(out, "info Alice", 3).contains("Motion=[0.0, 0.0, 0.0]"), out);
        // Either route item in either anvil slot is refused, while two diamonds are allowed.
        assertTrue(after(out, "anvil determination:true_knife minecraft:diamond").contains("refused"));
        assertTrue(after(out, "anvil minecraft:diamond determination:heart_pendant").contains("refused"));
        assertTrue(after(out, "anvil minecraft:diamond minecraft:diamond").contains("allowed"));
    }

    @Test
    void weaponsAndRibbonFeedTheFormulaAndDropsNeverDespawn() throws Exception {
        // Zed has LOVE 1 and determination 100, and is hit for 1 with the toy knife, again after
        // putting on the ribbon, and then with the trident. Far is the reach target for look. The
        // creative inventory is then opened to read the tab layout.
        String out = new Play().config(FIXED).run(false, "join Alice", "summon zombie 3 -60 3 Zed", "/LOVE Zed set 1",
                "/De Zed set 100", "equip Alice mainhand determination:toy_knife", "hurt Zed 1 BY Alice", "info Zed",
                "equip Zed head determination:fade_ribbon", "tick 30", "hurt Zed 1 BY Alice", "info Zed",
                "tick 30", "equip Alice mainhand determination:trident", "hurt Zed 1 BY Alice", "info Zed",
                "summon zombie 0.5 -60 4.5 Far", "tick", "look Far", "/gamemode creative", "inventory", "screen", "key escape", "/gamemode survival",
                "give Alice determination:true_knife", "kill Alice", "tick 1", "info True Knife");
        // attack f(1, 10) + (1 + 2) x 2 = 16 over defence f(1, 10) + 2 armour x 2 = 14.
        assertTrue(after(out, "info Zed").contains("health 18.9/20.0"), out);
        // The ribbon's 3 armour: defence 10 + 5 x 2 = 20, so 16/20 = 0.8 more.
        assertTrue(after(out, "info Zed", 2).contains("health 18.1/20.0"), out);
        // The trident's +79: attack 10 + 80 x 2 = 170 over 20.
        assertTrue(after(out, "info Zed", 3).contains("health 9.6/20.0"), out);
        // The trident's +1 reach: a box 3.7 blocks from the eye is picked.
        assertTrue(after(out, "look Far").contains("[look] Far"), out);
        // Item icons sit in a row at y 202, 18 pixels apart from x 338. For example, heart_pendant
        // at index 2 is at 374,202. The tab's label is at y 190.
        String tab = after(out, "screen");
        String[] items = {"save_point", "true_knife", "heart_pendant", "toy_knife", "fade_ribbon", "trident", "determination_detector"};
        for (int i = 0; i < items.length; i++) assertTrue(tab.contains((338 + 18 * i) + ",202 [item determination:" + items[i] + "]"), tab);
        assertTrue(tab.contains("[screen] CreativeModeInventoryScreen") && tab.contains(",190 Determination\n"), tab);
        // Killing Alice with a True Knife in her inventory drops it. Its entity must be
        // Invulnerable=1 with Age -32768.
        String drop = after(out, "info True Knife");
        assertTrue(drop.contains("Invulnerable=1") && drop.contains("Age=-32768"), drop);
    }
}
