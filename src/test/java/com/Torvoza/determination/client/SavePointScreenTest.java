package com.Torvoza.determination.client;

import static com.Torvoza.determination.Play.after;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.Torvoza.determination.Play;
import com.google.gson.JsonParser;
import org.junit.jupiter.api.Test;

/** SavePointScreen's rules through the host: typing and wrapping, the cooldown after the last line, the menu's hit test. */
class SavePointScreenTest {
    static final String POINT = ClientTest.POINT, NEXT = ClientTest.NEXT, OPEN = "use Alice " + POINT;

    /** The text rows a `screen` drew: {x, y, text}. */
    static List<String[]> rows(String screen) {
        List<String[]> out = new ArrayList<>();
        for (String line : screen.split("\n")) if (line.startsWith("[draw] ") && !line.startsWith("[draw] fills")) out.add(line.substring(7).split("[, ]", 3));
        return out;
    }

    @Test
    void linesTypeOneCharacterPerTenthOfASecondAndWrapGreedilyAtSpaces() throws Exception {
        String out = new Play().run(false, "join Alice", "tick 20", "setblock " + POINT + " determination:save_point", OPEN, "screen",
                "wait 250", "screen", NEXT, "screen", "click 427 240", NEXT, "wait 10000", "screen");
        List<String[]> first = rows(after(out, "screen")), typed = rows(after(out, "screen", 2)), full = rows(after(out, "screen", 3));
        assertEquals(1, first.size(), out);
        assertEquals(1, first.get(0)[2].length(), out);
        // The "* " prefix is drawn as the star (72 cells) and shifts the first row.
        assertTrue(after(out, "screen").contains("fills 73xFFFFFFFF 1xFF000000") && first.get(0)[0].equals("311"), out);
        String line = String.join(" ", full.stream().map(r -> r[2]).toList());
        assertTrue(JsonParser.parseReader(new InputStreamReader(getClass().getResourceAsStream("/assets/determination/lang/en_us.json"), StandardCharsets.UTF_8))
                .getAsJsonObject().entrySet().stream().anyMatch(e -> e.getValue().getAsString().equals("* " + line)), line);
        assertEquals(line.substring(0, 3), typed.get(0)[2]);
        for (int i = 0; i < full.size(); i++) {
            String[] r = full.get(i);
            int limit = 264 - (i == 0 ? 16 : 0);
            assertEquals(i == 0 ? "311" : "295", r[0]);
            assertEquals(String.valueOf(197 + 18 * i), r[1]);
            assertTrue(r[2].length() * 12 <= limit, r[2]);
            // A row takes the next word when it and the character after it still fit (6 px a character, drawn at 2x).
            if (i + 1 < full.size()) assertTrue((r[2] + " " + full.get(i + 1)[2].split(" ")[0]).length() * 12 + 12 > limit, r[2]);
        }
        assertTrue(after(out, "click 427 240").contains("[click] passed by SavePointScreen"), out);
        assertTrue(after(out, NEXT, 2).contains("[sound] determination:ui.word"), out);
        assertTrue(after(out, "screen", 4).contains("[draw] 311,197 HP fully restored.\n"), out);
    }

    @Test
    void pastTheLastLineTheMenuOpensByItselfOnceTheCooldownRunsOut() throws Exception {
        String out = new Play().run(true, "join Alice", "tick 20", "setblock " + POINT + " determination:save_point", OPEN,
                NEXT, NEXT, NEXT, NEXT, ClientTest.SAVE, OPEN, NEXT, NEXT, "screen", "wait 3000", "screen", "wait 2000", "screen", "screen");
        assertTrue(after(out, ClientTest.SAVE).contains("[DET-SAVE] activated"), out);
        assertFalse(after(out, "screen").contains("Return"), out);
        assertFalse(after(out, "screen", 2).contains("Return"), out);
        // The frame that sees the cooldown over switches to the menu; the next one draws it.
        assertFalse(after(out, "screen", 3).contains("Return"), out);
        assertTrue(after(out, "screen", 4).contains("449,265 Return"), out);
    }

    @Test
    void theMenuHitTestUsesTheClampedSoulAndHidesSaveWhenNotAllowed() throws Exception {
        String out = new Play().run(false, "join Alice", "tick 20", "setblock " + POINT + " determination:save_point", OPEN,
                NEXT, NEXT, NEXT, NEXT, "screen", "click 340 270", "click 400 270", "click 470 470 1", "click 470 470", "screen");
        String menu = after(out, "screen");
        assertTrue(menu.contains("449,265 Return") && !menu.contains("Save\n"), menu);
        assertTrue(after(out, "click 340 270").contains("passed by"), out);
        assertTrue(after(out, "click 400 270").contains("passed by"), out);
        assertTrue(after(out, "click 470 470 1").contains("passed by"), out);
        // Below the box the soul stays clamped inside it, on RETURN: the choice is sent and the screen closes.
        assertTrue(after(out, "click 470 470").contains("taken by SavePointScreen"), out);
        assertTrue(after(out, "screen", 2).contains("[screen] none") && !out.contains("[DET-SAVE]"), out);
    }
}
