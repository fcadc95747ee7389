/*
 * Tests save points in hardcore runs: one point per structure and dimension, opening a point, and
 * the save action with each of its refusals. The helpers split the host's output per verb and find
 * the backup folder, and RollbackTest reuses both. Each test checks the printed blocks, sounds and
 * the OpenSavePointPacket fields sent to the client.
 */
package com.Torvoza.determination.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import com.Torvoza.determination.Play;
import org.junit.jupiter.api.Test;

/** In a hardcore world: a save point appears in a structure, opens, and saves or says why not. */
class SavePointTest {
    /**
     * STRUCTURE places a plains village in the box from -8 -61 -8 to 8 -50 8, and its point
     * appears at POINT. ALLOW only turns on the determination command.
     */
    static final String STRUCTURE = "structure village_plains -8 -61 -8 8 -50 8", POINT = "-3 -60 -3", ALLOW = "[general]\nallowDeterminationCommand = true\n";

    /** The output of each run of the verb, in order. */
    static List<String> each(String out, String verb) {
        List<String> found = new ArrayList<>();
        // The lookahead splits the output just before each line starting "> " and keeps that
        // marker on the step. A step matches only if its first line is exactly "> " plus the verb.
        for (String step : out.split("\n(?=> )")) if (step.split("\n", 2)[0].equals("> " + verb)) found.add(step);
        return found;
    }

    static Path saveDir(Play play) throws Exception {
        // Takes the first folder under determination_backups, and orElseThrow fails the test if
        // there is none.
        try (Stream<Path> dirs = Files.list(play.dir.resolve("world/determination_backups"))) { return dirs.findFirst().orElseThrow(); }
    }

    @Test
    void oneSavePointPerStructureAndDimension() throws Exception {
        // A second point placed inside the same structure becomes air. A removed point does not
        // return. The same structure in the nether gets its own point.
        String out = new Play().run(true, "join Alice", STRUCTURE, "tick 20", "block " + POINT,
                "setblock 6 -60 6 determination:save_point", "tick 20", "block 6 -60 6",
                "setblock " + POINT + " air", "tick 20", "block " + POINT,
                "tp Alice 0.5 -60 0.5 minecraft:the_nether", STRUCTURE, "tick 20", "block " + POINT);
        List<String> point = each(out, "block " + POINT);
        assertTrue(point.get(0).contains("[block] determination:save_point"), out);
        assertTrue(Play.after(out, "block 6 -60 6").contains("[block] minecraft:air"), out);
        assertTrue(point.get(1).contains("[block] minecraft:air"), out);
        assertTrue(point.get(2).contains("[block] determination:save_point"), out);
    }

    @Test
    void openingHealsPicksFromTheHealthBroughtAndSendsTheScreen() throws Exception {
        List<String> verbs = new ArrayList<>(List.of("join Alice", STRUCTURE, "tick 20", "hurt Alice 18", "use Alice " + POINT, "info Alice"));
        // Each of the 150 rounds hurts Alice by 18 and opens the point again after 11 ticks. Every
        // open therefore sees her badly hurt, which is why hp_critical must appear and hp_full
        // must not.
        for (int i = 0; i < 150; i++) verbs.addAll(List.of("tick 11", "hurt Alice 18", "use Alice " + POINT));
        String out = new Play().run(true, verbs.toArray(String[]::new));
        List<String> opens = each(out, "use Alice " + POINT);
        assertTrue(opens.get(0).contains("[sound] determination:save_point.point"), out);
        assertTrue(opens.get(0).contains("[client] got OpenSavePointPacket{pos=BlockPos{x=-3, y=-60, z=-3}, playerName=Alice, love=1, playTimeTicks=20, "
                + "biomeId=minecraft:plains, structureId=minecraft:village_plains, showHpMessage=true, flavorId="), out);
        assertTrue(opens.get(0).contains("red=false, canSave=true, cooldownSeconds=0}"), out);
        // The first open shows the HP message and heals her to 20.0/20.0. Later opens do not show
        // the message.
        assertTrue(opens.get(1).contains("showHpMessage=false"), out);
        assertTrue(Play.after(out, "info Alice").contains("health 20.0/20.0"), out);
        assertTrue(out.contains("flavorId=hp_critical"), out);
        assertFalse(out.contains("flavorId=hp_full"), out);
    }

    @Test
    void savingAndEachRefusal() throws Exception {
        Play play = new Play().config(ALLOW);
        String save = "save-point " + POINT, open = "use Alice " + POINT;
        // Saves by index: 0 fails with Alice away at 9 -60 -3, 1 fails while Bob's 60 beats her
        // 50, and 2 fails while Zed has 101. Save 3 succeeds once Zed is at 100, and save 4, which
        // follows at once, fails. The third open shows a cooldown of 4 or 5 seconds.
        String out = play.run(true, "join Alice", "join Bob", "/De Alice set 50", STRUCTURE, "tick 20",
                "tp Alice 9 -60 -3", save, "tp Alice 0.5 -60 0.5",
                "/De Bob set 60", save, "/De Bob set 10", "leave Bob",
                "summon zombie 4 -60 4 Zed", "/De Zed set 101", open, save, "/De Zed set 100", open,
                save, save, open, "info Alice");
        List<String> saves = each(out, save), opens = each(out, open);
        for (int i : new int[] {0, 1, 2, 4}) assertFalse(saves.get(i).contains("save_point.save"), i + "\n" + out);
        assertTrue(saves.get(3).contains("[sound] determination:save_point.save"), out);
        assertTrue(opens.get(0).contains("canSave=false"), out);
        assertTrue(opens.get(1).contains("canSave=true, cooldownSeconds=0"), out);
        assertTrue(opens.get(2).matches("(?s).*cooldownSeconds=[45]}.*"), out);
        assertTrue(Play.after(out, "info Alice").contains("foodSaturationLevel=20.0"), out);
        Path dir = saveDir(play);
        // Bob left before the successful save, and exactly one file is expected in players and in
        // playerdata.
        for (String f : new String[] {"global.nbt", "chunks/minecraft_overworld/c.0.0.nbt", "players", "playerdata"}) assertTrue(Files.exists(dir.resolve(f)), f);
        try (Stream<Path> players = Files.list(dir.resolve("players")); Stream<Path> data = Files.list(dir.resolve("playerdata"))) {
            assertEquals(1, players.count());
            assertEquals(1, data.count());
        }
    }
}
