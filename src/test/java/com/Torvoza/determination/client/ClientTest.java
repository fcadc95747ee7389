/*
 * Drives the integrated client in the host process with verbs and asserts on what it prints. The
 * output covers screen draws, clicks and keys taken or passed, sent packets, sounds and renders.
 * Each test reads the block of output after a verb with Play.after, using its n-th run when a verb
 * repeats. The coordinates assume the 854x480 screen.
 */
package com.Torvoza.determination.client;

import static com.Torvoza.determination.Play.after;
import static com.Torvoza.determination.Play.num;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Torvoza.determination.Play;
import org.junit.jupiter.api.Test;

/** On the integrated client: what the screens and the HUD draw, driven by input. */
class ClientTest {
    /**
     * Turns the command on and sets the strike-back chance to 0.0, so a knife hit cannot draw a
     * random counterattack.
     */
    static final String NO_COUNTER = "[general]\nallowDeterminationCommand = true\nmegaloStrikeBackChance = 0.0\n";
    /** The save point, right click, and the menu's SAVE link (screen 854x480). */
    static final String POINT = "1 -60 2", NEXT = "click 427 240 1", SAVE = "click 340 270";

    @Test
    void theAttackKeyWithTheKnifeSendsTheSwingOnlyWithNoScreen() throws Exception {
        // The first swing comes while the inventory screen is open. Escape closes it before the
        // second swing.
        String out = new Play().config(NO_COUNTER).run(false, "join Alice", "summon zombie 0.5 -60 2.5 Zed", "give Alice determination:true_knife",
                "/LOVE Alice set 20", "tick", "look Zed", "inventory", "swing", "key escape", "swing", "tick 3", "screen", "tick 20", "screen");
        assertTrue(after(out, "look Zed").contains("[look] Zed"), out);
        String inMenu = after(out, "swing");
        // While a screen is open, the click goes to that screen and no swing packet leaves the
        // client.
        assertTrue(inMenu.contains("[click] passed by InventoryScreen") && !inMenu.contains("CLIENT SEND"), inMenu);
        String swing = after(out, "swing", 2);
        assertTrue(swing.contains("CLIENT SEND seq=1 src=mouse=0") && swing.contains("[attack] Zed") && swing.contains("SRV SPAWN #1 seq=1"), swing);
        assertTrue(swing.contains("[sound] determination:item.swing"), swing);
        // Three ticks after the swing the slash renders with 48 vertices. Twenty ticks later it is
        // gone from the next screen.
        assertTrue(after(out, "screen").contains("[render] Swing Slash: 48 vertices determination_slash"), out);
        assertFalse(after(out, "screen", 2).contains("Swing Slash"), out);
    }

    @Test
    void trueDeathScreenOpensAfterTheKnifeKillSwallowsInputAndCloses() throws Exception {
        // Bob, at LOVE 20 with the pendant and the knife, kills Alice. The click at 427,200 hits
        // the respawn button and opens the true death screen.
        String out = new Play().run(false, "join Alice", "join Bob", "/LOVE Bob set 20", "equip Bob chest determination:heart_pendant",
                "equip Bob mainhand determination:true_knife", "tick 2", "attack Bob Alice", "screen", "click 427 200", "screen",
                "key escape", "click 10 10", "wait 3500", "screen", "tick 12000", "screen");
        // Not hardcore: the mixin leaves the vanilla buttons.
        assertTrue(after(out, "screen").contains("[draw] 370,198 deathScreen.respawn"), out);
        // The second screen dump shows TrueDeathScreen and its image after the respawn click.
        assertTrue(after(out, "screen", 2).contains("[screen] TrueDeathScreen") && out.contains("[image determination:textures/gui/true_death.png"), out);
        // The screen keeps escape and stray clicks for itself, so the player cannot leave it
        // early.
        assertTrue(after(out, "key escape").contains("[key] taken by TrueDeathScreen"), out);
        assertTrue(after(out, "click 10 10").contains("[click] taken by TrueDeathScreen"), out);
        // After 3500 ms of waiting the screen is still up. After 12000 ticks it has closed.
        assertTrue(after(out, "screen", 3).contains("[screen] TrueDeathScreen") && after(out, "screen", 3).contains("xB6E00000"), out);
        assertTrue(after(out, "screen", 4).contains("[screen] none"), out);
    }

    @Test
    void theStrongestTerminatesOnceFromTheRelabelledDeathScreen() throws Exception {
        // Hardcore: Terminate is clicked twice, to show the second click does nothing.
        String out = new Play().run(true, "join Alice", "tick 20", "kill Alice", "screen", "click 427 220", "click 427 220", "screen", "tick", "screen", "info Alice");
        String dead = after(out, "screen");
        assertTrue(dead.contains("[draw] 403,198 Continue") && dead.contains("[draw] 400,222 Terminate"), dead);
        assertTrue(after(out, "click 427 220").contains("[chat Alice] Alice was terminated and lost"), out);
        // Splitting on the phrase and subtracting one counts its occurrences, which must be
        // exactly one.
        assertEquals(1, out.split("was terminated").length - 1, out);
        assertTrue(after(out, "click 427 220", 2).contains("[click] passed by DeathScreen"), out);
        // After the first click both buttons are drawn inactive, and the second click passes
        // through the DeathScreen.
        assertTrue(after(out, "screen", 2).contains("(inactive) Continue") && after(out, "screen", 2).contains("(inactive) Terminate"), out);
        assertTrue(after(out, "screen", 3).contains("[screen] none") && after(out, "info Alice").contains("mode SPECTATOR"), out);
    }

    @Test
    void theSavePointMenuSavesAndTheRollbackCinematicKeepsItselfOnTop() throws Exception {
        // Four NEXT clicks step through the dialogue to the menu, and SAVE saves. Stone is placed
        // after the save, then Alice dies and respawns, which starts the rollback.
        String out = new Play().run(true, "join Alice", "tick 20", "setblock " + POINT + " determination:save_point", "use Alice " + POINT,
                "wait 1000", "screen", NEXT, NEXT, NEXT, NEXT, "screen", SAVE, "setblock 3 -60 3 stone", "kill Alice", "click 427 200",
                "inventory", "tick", "wait 1000", "screen", "key escape", "tick 40", "screen", "wait 700", "screen", "screen", "block 3 -60 3");
        assertTrue(after(out, "screen").contains("[screen] SavePointScreen \"Save Point\""), out);
        String menu = after(out, "screen", 2);
        // Menu rows at fixed positions: name, level, play time, biome, the two choices and the
        // save point sprite.
        for (String s : new String[] {"300,199 Alice", "413,199 LV 1", "506,199 0:02", "300,224 minecraft:plains", "321,265 Save", "449,265 Return", "[sprite determination:block/save_point 60x60]"})
            assertTrue(menu.contains(s), s + "\n" + menu);
        assertTrue(after(out, SAVE).contains("[sound] determination:save_point.save") && after(out, SAVE).contains("[DET-SAVE] activated"), out);
        assertTrue(after(out, "click 427 200").contains("[DET-ROLLBACK] start"), out);
        // The keeper puts the cinematic back over the inventory; it swallows keys; once complete it fades and closes.
        assertTrue(after(out, "screen", 3).contains("[screen] RollbackCinematicScreen") && after(out, "screen", 3).contains("fills 1xFF000000"), out);
        assertTrue(after(out, "key escape").contains("[key] taken by RollbackCinematicScreen"), out);
        // When the rollback reports finished after 40 ticks, the cinematic is still on screen.
        assertTrue(after(out, "tick 40").contains("[DET-ROLLBACK] finished") && after(out, "screen", 4).contains("RollbackCinematicScreen"), out);
        // Later the screen is gone and the stone placed after the save is air again.
        assertTrue(after(out, "screen", 6).contains("[screen] none") && after(out, "block 3 -60 3").contains("minecraft:air"), out);
    }

    @Test
    void detectorHudInventoryTooltipsAndJade() throws Exception {
        // Zed is looked at before and after Alice gets the detector. The true knife tooltip is
        // read at LOVE 1 and at LOVE 20. Then the ribbon is worn, a wall is put up, and Bob joins
        // in view.
        String out = new Play().run(false, "join Alice", "summon zombie 0.5 -60 2.5 Zed", "tick", "look Zed", "info Zed", "screen",
                "give Alice determination:determination_detector", "screen", "inventory", "screen", "tooltip determination:true_knife",
                "tooltip determination:heart_pendant", "tooltip determination:toy_knife", "/LOVE Alice set 20", "tick", "screen", "tooltip determination:true_knife",
                "equip Alice head determination:fade_ribbon", "setblock 0 -59 1 stone", "tick 2", "screen", "join Bob", "tp Bob 2.5 -60 0.5", "tick", "look Bob", "screen");
        String zed = after(out, "info Zed");
        // The Jade line shows the same LOVE the server reports for Zed in info.
        assertTrue(after(out, "look Zed").contains("[jade] Zed | LOVE: " + (int) num(zed, "love")), out);
        // No HUD lines are drawn before the detector is in the inventory.
        assertFalse(after(out, "screen").contains("[hud]"), out);
        String hud = after(out, "screen", 2);
        assertTrue(hud.contains(",254 Zed") && hud.contains(",264 Determination: " + (int) num(zed, "determination") + "\n"), hud);
        String inv = after(out, "screen", 3);
        assertTrue(inv.contains("473,165 LOVE:1") && inv.contains("473,177 EXP:0") && inv.contains("473,205 atk:") && inv.contains("473,217 def:"), inv);
        // At LOVE 1 the true knife shows gold with love_high 0.0. At LOVE 20 it turns red with
        // 1.0.
        assertEquals("[tooltip] True Knife (gold)\n[property] determination:love_high 0.0", after(out, "tooltip determination:true_knife").split("\n", 2)[1].trim());
        assertEquals("[tooltip] Heart Pendant (gold)", after(out, "tooltip determination:heart_pendant").split("\n", 2)[1].trim());
        assertTrue(after(out, "tooltip determination:toy_knife").contains("[tooltip] item.modifiers.mainhand"), out);
        assertTrue(after(out, "screen", 4).contains("473,165 LOVE:20"), out);
        assertTrue(after(out, "tooltip determination:true_knife", 2).contains("True Knife (red)\n[property] determination:love_high 1.0"), out);
        // The ribbon's armour reaches the client; the wall hides Zed from the detector; another player is seen.
        String walled = after(out, "screen", 5);
        String def = "(?s).*def:(\\d+).*";
        // The def: value read by the regex must go up once the ribbon is worn, and Zed must be
        // gone from the detector.
        assertTrue(Integer.parseInt(walled.replaceAll(def, "$1")) > Integer.parseInt(after(out, "screen", 4).replaceAll(def, "$1")) && !walled.contains(",254 Zed"), walled);
        assertTrue(after(out, "screen", 6).contains(",254 Bob"), out);
    }

    @Test
    void renderersAndArmourModelsRunAgainstTheRenderStandIn() throws Exception {
        // A chance of 1.0 makes Zed strike back whenever it is hit, so a bullet is there to
        // render.
        String out = new Play().config("[general]\nallowDeterminationCommand = true\nmegaloStrikeBackChance = 1.0\n").run(true, "join Alice",
                "setblock " + POINT + " determination:save_point", "summon zombie 0.5 -60 20 Zed", "equip Alice head determination:fade_ribbon",
                "tick", "attack Alice Zed", "tick 11", "screen", "equip Alice chest determination:heart_pendant", "equip Zed chest determination:heart_pendant", "/De Alice set 0", "tick", "screen");
        String seen = after(out, "screen");
        assertTrue(seen.contains("[render] Alice head determination:fade_ribbon model head\n"), seen);
        assertTrue(seen.contains("[render] Megalo Strike Back Bullet: 48 vertices determination_megalo_strike_back_bullet"), seen);
        assertTrue(seen.contains("[render] determination:save_point at BlockPos{x=1, y=-60, z=2}: 4 vertices entity_translucent"), seen);
        String hidden = after(out, "screen", 2);
        // After the pendants go on and Alice's determination is set to 0, the ribbon no longer
        // shows in her render line and the save point draws nothing.
        assertTrue(hidden.contains("[render] Alice chest determination:heart_pendant model body right_arm left_arm\n") && !hidden.contains("fade_ribbon"), hidden);
        assertTrue(hidden.contains("[render] Zed chest determination:heart_pendant model body right_arm left_arm\n"), hidden);
        assertTrue(hidden.contains("save_point at BlockPos{x=1, y=-60, z=2}: nothing drawn"), hidden);
    }
}
