/*
 * Runs /EXP, /LOVE and /De through the host process and checks the chat replies and the values
 * that info then reports. /De is tried with the default config, where it is disabled, and with a
 * config that turns it on.
 */
package com.Torvoza.determination.command;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Torvoza.determination.Play;
import org.junit.jupiter.api.Test;

/** /EXP, /LOVE and /De through the registered command tree, with their messages. */
class CommandsTest {

    @Test
    void expLoveAndDisabledDe() throws Exception {
        // Box is an item entity, which is not living, and Nobody matches no entity.
        String out = new Play().run(false, "join Alice", "summon zombie 3 -60 3 Zed", "summon item 5 -60 5 Box",
                "/EXP add 10", "/EXP add 0", "/LOVE Zed set 4", "/LOVE Nobody set 3", "/LOVE Box set 3",
                "/De Alice set 5", "info Zed");
        assertTrue(Play.after(out, "/EXP add 10").contains("Added 10 EXP. Total: 10"), out);
        // 0 is rejected by the argument's minimum of 1 before the command runs.
        assertTrue(Play.after(out, "/EXP add 0").contains("must not be less than 1"), out);
        assertTrue(Play.after(out, "/LOVE Zed set 4").contains("Set LOVE to 4 for Zed"), out);
        assertTrue(Play.after(out, "/LOVE Nobody set 3").contains("No entity was found"), out);
        assertTrue(Play.after(out, "/LOVE Box set 3").contains("Target must be a living entity"), out);
        assertTrue(Play.after(out, "/De Alice set 5").contains("The determination command is disabled in the config."), out);
        assertTrue(Play.after(out, "info Zed").contains("love=4"), out);
    }

    @Test
    void enabledDeWritesPlayersToTheLedgerAndBodiesAtLeastOne() throws Exception {
        String out = new Play().config("[general]\nallowDeterminationCommand = true\n").run(false,
                "join Alice", "summon zombie 3 -60 3 Zed", "summon item 5 -60 5 Box",
                "/De Zed set 0", "/De @e set 7", "/De Box set 7", "info Zed");
        // A request of 0 is stored as 1.
        assertTrue(Play.after(out, "/De Zed set 0").contains("Set the determination of Zed to 1."), out);
        // @e selects Alice, Zed and Box, and only the two living ones are counted.
        assertTrue(Play.after(out, "/De @e set 7").contains("Set the determination of 2 targets to 7."), out);
        // A single non-living target gets an error instead of a count.
        assertTrue(Play.after(out, "/De Box set 7").contains("The target is not a living entity."), out);
        assertTrue(Play.after(out, "info Zed").contains("determination=7"), out);
    }
}
