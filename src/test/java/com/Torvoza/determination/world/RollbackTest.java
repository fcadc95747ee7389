/*
 * Tests rollback in hardcore runs (run(true, ...)). When Alice, with determination 50, dies, the
 * world, players, entities and time return to the save point's backup, or the world is wiped at
 * the next start if there is no save. It reuses SavePointTest's structure, point, config and
 * each() splitter. It also checks that bound items vanish when their holder dies and come back
 * when the death is refused. The last test deletes and replaces files inside the backup folder to
 * show which source each chunk is restored from.
 */
package com.Torvoza.determination.world;

import static com.Torvoza.determination.world.SavePointTest.ALLOW;
import static com.Torvoza.determination.world.SavePointTest.POINT;
import static com.Torvoza.determination.world.SavePointTest.STRUCTURE;
import static com.Torvoza.determination.world.SavePointTest.each;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.Torvoza.determination.Play;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import org.junit.jupiter.api.Test;

/** In a hardcore world: the strongest's death rolls the world back to the save, or resets it without one. */
class RollbackTest {
    /**
     * Saves at the point that STRUCTURE creates.
     */
    static final String SAVE = "save-point " + POINT;

    /**
     * Reads the number after "[time] day " in one step's output and fails the test if there is
     * none.
     */
    static long day(String step) {
        Matcher m = Pattern.compile("\\[time] day (\\d+)").matcher(step);
        assertTrue(m.find(), step);
        return Long.parseLong(m.group(1));
    }

    @Test
    void theStrongestsDeathRollsTheWorldBack() throws Exception {
        Play play = new Play().config(ALLOW);
        // State at the save: stone at 5 -60 5 and 100 -60 100, Zed holding a toy knife, Alice with
        // 3 diamonds, and Bob with 5 torches at 10 -60 2. After it, blocks, entities, inventories,
        // position, EXP and LOVE are all changed. save-all then writes those changes to disk
        // before Alice dies.
        String out = play.run(true, "join Alice", "join Bob", "/De Alice set 50", STRUCTURE,
                "setblock 5 -60 5 stone", "setblock 100 -60 100 stone", "summon zombie 4 -60 4 Zed", "equip Zed mainhand determination:toy_knife",
                "give Alice diamond 3", "give Bob torch 5", "tp Bob 10 -60 2", "tick 20", SAVE,
                "tp Alice 3 -60 3", "setblock 6 -60 6 stone", "setblock 5 -60 5 air", "setblock 100 -60 100 air", "setblock 101 -60 101 stone",
                "kill Zed", "summon zombie 7 -60 7 Yan", "give Alice diamond 10", "give Bob torch 10", "tp Bob 20 -60 20",
                "/EXP add 7", "/LOVE Bob set 3", "tick 100", "save-all", "time", "kill Alice", "respawn Alice", "tick 30",
                "block 6 -60 6", "block 5 -60 5", "block 100 -60 100", "block 101 -60 101",
                "info Alice", "info Bob", "info Zed", "info Yan", "time", SAVE);
        String respawn = Play.after(out, "respawn Alice");
        // The cinematic starts on respawn, with Alice in spectator mode.
        assertTrue(respawn.contains("[client] got RollbackCinematicPacket{begin=true, withSoul=true}") && respawn.contains("in SPECTATOR"), out);
        String rollback = Play.after(out, "tick 30");
        // Within 30 ticks chunk 0 0 is sent again and the cinematic ends.
        assertTrue(rollback.contains("[client] got chunk 0 0") && rollback.contains("RollbackCinematicPacket{begin=false"), out);
        assertTrue(Play.after(out, "block 6 -60 6").contains("minecraft:air") && Play.after(out, "block 5 -60 5").contains("minecraft:stone"), out);
        // 100 -60 100 lies in chunk 6 6 (100 >> 4), so the rollback covers chunks away from the
        // save point too.
        assertTrue(Play.after(out, "block 100 -60 100").contains("minecraft:stone") && Play.after(out, "block 101 -60 101").contains("minecraft:air"), out);
        String alice = Play.after(out, "info Alice"), bob = Play.after(out, "info Bob");
        // Alice is back where she joined, with the 3 diamonds, LOVE 1 and the 7 EXP undone. Bob
        // likewise loses the later torches, move and LOVE 3.
        assertTrue(alice.contains("at 0.50 -60.00 0.50") && alice.contains("mode SURVIVAL inventory 0=3 minecraft:diamond\n") && alice.contains("love=1, exp=0,"), out);
        assertTrue(bob.contains("at 10.00 -60.00 2.00") && bob.contains("inventory 0=5 minecraft:torch\n") && bob.contains("love=1,"), out);
        assertTrue(Play.after(out, "info Zed").contains("HandItems=[{id=\"determination:toy_knife\"") && Play.after(out, "info Yan").contains("no entity Yan"), out);
        List<String> times = each(out, "time");
        // The day reading before the death is above 100 and the one after the rollback is below
        // 60, so the time is rolled back too.
        assertTrue(day(times.get(0)) > 100 && day(times.get(1)) < 60, out);
        // A second save right after the rollback is refused.
        assertTrue(each(out, SAVE).get(1).contains("* Something blocks the save."), out);
        // The backup must hold an entity file for chunk 0 0.
        try (var dirs = Files.list(play.dir.resolve("world/determination_backups"))) {
            assertTrue(Files.isRegularFile(dirs.findFirst().orElseThrow().resolve("entities/minecraft_overworld/c.0.0.nbt")), "the mixin captured the entities");
        }
    }

    @Test
    void theRollbackKeepsTheRainOfTheSave() throws Exception {
        Play play = new Play();
        // The first run creates the world, so level.dat exists to be edited before the second run.
        play.run(true, "join Alice");
        File levelDat = play.dir.resolve("world/level.dat").toFile();
        CompoundTag root = NbtIo.m_128937_(levelDat);
        root.m_128469_("Data").m_128379_("raining", true);
        root.m_128469_("Data").m_128405_("rainTime", 100000);
        NbtIo.m_128944_(root, levelDat);
        String out = play.run(true, "join Alice", STRUCTURE, "tick 20", SAVE, "kill Alice", "respawn Alice", "tick 30");
        assertTrue(Play.after(out, "tick 30").contains("RollbackCinematicPacket{begin=false"), out);
        // After the rollback, the Data tag's "raining" in level.dat still reads true.
        assertTrue(NbtIo.m_128937_(levelDat).m_128469_("Data").m_128471_("raining"), out);
    }

    @Test
    void withoutASaveTheWorldIsWipedAtTheNextStart() throws Exception {
        // Alice dies with no save made. The "start" verb brings the host back up before the block
        // and player checks.
        String out = new Play().config(ALLOW).run(true, "join Alice", "/De Alice set 42", "give Alice diamond 3", "setblock 3 -60 3 stone",
                "save-all", "kill Alice", "respawn Alice", "tick 2", "start", "block 3 -60 3", "join Alice", "info Alice");
        assertTrue(Play.after(out, "respawn Alice").contains("No save remains. The world will be reset."), out);
        assertTrue(Play.after(out, "tick 2").contains("[host] server halted"), out);
        assertTrue(Play.after(out, "block 3 -60 3").contains("[block] minecraft:air"), out);
        // Only output from the restart on is checked, so determinationValue=42 must survive the
        // reset while the diamonds must not.
        String after = out.substring(out.indexOf("> start"));
        assertTrue(after.contains("determinationValue=42") && !Play.after(after, "info Alice").contains("diamond"), out);
    }

    @Test
    void boundItemsGoOnDeathAndComeBackOnRefusal() throws Exception {
        // Bob gets three knives. He drops one, puts one into the chest, keeps one, and then dies.
        // Alice saves holding a knife and the pendant, then drops that knife, gets a new one and
        // dies.
        String out = new Play().config(ALLOW).run(true, "join Alice", "join Bob", "/De Alice set 50", STRUCTURE, "tick 20",
                "give Bob determination:true_knife", "give Bob determination:true_knife", "give Bob determination:true_knife",
                "setblock 2 -60 2 chest", "equip Alice mainhand determination:true_knife", "equip Alice chest determination:heart_pendant", SAVE,
                "drop Bob 1", "put Bob 2 2 -60 2", "block 2 -60 2", "kill Bob", "block 2 -60 2", "info True Knife", "info Bob",
                "drop Alice 0", "give Alice determination:true_knife", "kill Alice", "info True Knife", "info Alice");
        assertTrue(Play.after(out, "drop Bob 1").contains("[drop] 1 determination:true_knife id "), out);
        assertTrue(Play.after(out, "drop Alice 0").contains("[drop] 1 determination:true_knife id "), out);
        List<String> chest = each(out, "block 2 -60 2");
        // The knife in the chest carries a determination_bound tag. After Bob dies the chest is
        // empty.
        assertTrue(chest.get(0).contains("determination_bound") && chest.get(1).contains("Items=[]"), out);
        assertTrue(Play.after(out, "info True Knife").contains("no entity True Knife") && !Play.after(out, "info Bob").contains("true_knife"), out);
        // With determination 50 Alice refuses to die, and her dropped knife does not stay in the
        // world either.
        assertTrue(Play.after(out, "kill Alice").contains("Alice refused to die.") && Play.after(out, "info True Knife", 2).contains("no entity True Knife"), out);
        String alice = Play.after(out, "info Alice");
        assertTrue(alice.contains("0=1 determination:true_knife 1=1 determination:true_knife 38=1 determination:heart_pendant"), out);
        // Slot 0 holds the bound knife she had at the save and slot 1 holds the untagged one given
        // later. The pendant is in slot 38.
        assertTrue(alice.contains("{Slot=0, id=\"determination:true_knife\", Count=1, tag={determination_bound=") && alice.contains("{Slot=1, id=\"determination:true_knife\", Count=1}"), out);
    }

    @Test
    void baselinesComeFromTheSnapshotFileThenTheDiskWhenOnlyTheLedgerHasThem() throws Exception {
        Play play = new Play();
        // Before the save, Zed and stone at 100 -60 100 exist. After it, the stone and Yan are
        // added and save-all writes them to disk.
        play.run(true, "join Alice", STRUCTURE, "summon zombie 4 -60 4 Zed", "setblock 100 -60 100 stone", "tick 20", SAVE,
                "setblock 16 -60 1 stone", "setblock 0 -60 16 stone", "setblock 101 -60 101 stone", "summon zombie 7 -60 7 Yan", "tick 1", "save-all");
        Path dir = SavePointTest.saveDir(play);
        // With block >> 4 as the chunk coordinate, c.1.0 covers 16 -60 1 and 17 -60 1, and c.0.0
        // holds Yan at 7,7 and Xen at 5,5. c.6.6, which covers 100 -60 100, is replaced by an
        // empty marker.
        Files.delete(dir.resolve("chunks/minecraft_overworld/c.1.0.nbt"));
        Files.delete(dir.resolve("entities/minecraft_overworld/c.0.0.nbt"));
        SnapshotStore.write(dir.resolve("chunks/minecraft_overworld/c.6.6.nbt"), SnapshotStore.emptyMarker());
        String out = play.run(true, "join Alice", "setblock 17 -60 1 stone", "summon zombie 5 -60 5 Xen", "kill Alice", "respawn Alice", "tick 30",
                "block 0 -60 16", "block 16 -60 1", "block 17 -60 1", "block 100 -60 100", "info Yan", "info Xen");
        // Chunk 0 1 keeps its snapshot file, so 0 -60 16 returns to air.
        assertTrue(Play.after(out, "block 0 -60 16").contains("minecraft:air"), "a snapshot file wins\n" + out);
        // Without the c.1.0 file, the disk copy from save-all is restored. That copy has 16 -60 1
        // but not 17 -60 1, which was placed in the second run.
        assertTrue(Play.after(out, "block 16 -60 1").contains("minecraft:stone") && Play.after(out, "block 17 -60 1").contains("minecraft:air"), "without a file the disk copy is put back\n" + out);
        assertTrue(Play.after(out, "block 100 -60 100").contains("minecraft:air"), "an empty marker drops the chunk\n" + out);
        assertTrue(Play.after(out, "info Yan").contains("[info] Yan") && Play.after(out, "info Xen").contains("[info] Xen"), "entities in the ledger without a file stay\n" + out);
    }
}
