package com.Torvoza.determination.client;

import com.Torvoza.determination.ModSounds;
import com.Torvoza.determination.network.ModNetwork;
import com.Torvoza.determination.network.SavePointActionPacket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.lwjgl.glfw.GLFW;

/**
 * The save point interface, two phases inside one small modal box. The dialogue is typed out
 * locally (100&nbsp;ms per character) and the menu is shown once the message is finished.
 *
 * <ul>
 *   <li><b>Text phase</b> — wrapped 2×-scaled lines revealed one character at a time, advanced
 *       by right clicking. A line beginning with {@code "* "} has that prefix drawn as a pixel
 *       star glyph instead of text. Clicking mid-line reveals the full line; after the last line
 *       the box becomes the menu once the cooldown has run out. The {@code save_point_word}
 *       sound plays for each new line and each new wrapped row.</li>
 *   <li><b>Menu phase</b> — name and LV top-left, formatted play time top-right, the area name
 *       (biome, plus structure when there is one) below them, and the actions below that. A red
 *       soul follows the cursor, clamped inside the inner box; the cursor is hidden while the box
 *       is up. The save point sprite is drawn bottom-right of the inner box.</li>
 * </ul>
 * The SAVE/RETURN links are soul hit boxes; choosing either sends {@link SavePointActionPacket}
 * and closes the screen. SAVE is only shown when saving is allowed.
 */
public class SavePointScreen extends Screen {

    // Inner black box size and the white border drawn around it, in GUI px.

    /** Inner box width. */
    private static final int CONTENT_W = 288;
    private static final int CONTENT_H = 110;
    private static final int BORDER = 4;
    /**
     * This gives a 296×118 box with the border.
     */
    private static final int BOX_W = CONTENT_W + 2 * BORDER;
    private static final int BOX_H = CONTENT_H + 2 * BORDER;

    /** Text is drawn scaled by this factor in both axes. */
    private static final float TEXT_SCALE = 2f;
    /** Size of one soul pixel. */
    private static final int GLYPH = 2;

    // Row and column offsets inside the inner box (menu phase), measured from the inner top-left.
    private static final int ROW_INFO = 14;
    private static final int ROW_AREA = 39;
    private static final int ROW_ACTION = 80;
    private static final int COL_LEFT = 17;
    private static final int COL_LV = 130;
    /**
     * The right edge of the time mirrors the 17 px left margin, at 271.
     */
    private static final int COL_TIME_RIGHT = CONTENT_W - COL_LEFT;
    private static final int COL_SAVE = 38;
    private static final int COL_RETURN = 166;

    // Dialogue text origin inside the inner box.
    private static final int TXT_X = 12;
    private static final int TXT_Y = 12;
    /** One character is typed every 100 ms. */
    private static final long MILLIS_PER_CHAR = 100L;

    private static final int STAR_SIZE = 60;

    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;
    private static final int YELLOW = 0xFFFFFF00;
    private static final int RED = 0xFFFF0000;
    private static final int SOUL_RED = 0xFFE01B24;

    /**
     * The red soul mask, 8 wide and 8 tall; '#' = fill. Rendered at {@link #GLYPH} px per cell.
     */
    private static final String[] SOUL = {
        ".##..##.",
        "########",
        "########",
        "########",
        "########",
        ".######.",
        "..####..",
        "...##..."
    };

    /**
     * 8 cells × 2 px gives a 16×16 px soul.
     */
    private static final int SOUL_W = SOUL[0].length() * GLYPH;
    private static final int SOUL_H = SOUL.length * GLYPH;

    /**
     * The pixel star drawn in place of the {@code "* "} prefix of a dialogue line, 14 wide and
     * 8 tall; '#' = fill. Rendered at {@link #STAR_CELL} px per cell.
     */
    private static final String[] STAR = {
        "..####..####..",
        "..####..####..",
        "....######....",
        "##############",
        "##############",
        "....######....",
        "..####..####..",
        "..####..####.."
    };
    private static final int STAR_CELL = 1;
    /**
     * 14 cells × 1 px gives a 14×8 px star.
     */
    private static final int STAR_W = STAR[0].length() * STAR_CELL;
    private static final int STAR_H = STAR.length * STAR_CELL;

    static {
        // Widths come from the first row. A row of a different length fails class loading instead
        // of drawing a clipped mask.
        int w = SOUL[0].length();
        if (!Arrays.stream(SOUL).allMatch(r -> r.length() == w)) {
            throw new IllegalStateException("SOUL mask rows must share one width");
        }
        int sw = STAR[0].length();
        if (!Arrays.stream(STAR).allMatch(r -> r.length() == sw)) {
            throw new IllegalStateException("STAR mask rows must share one width");
        }
    }

    /** Gap between the star glyph and the text after it. */
    private static final int STAR_GAP = 2;

    /** Lines starting with this prefix get the star glyph in place of it. */
    private static final String STAR_PREFIX = "* ";

    private static final ResourceLocation SAVE_POINT_SPRITE = ResourceLocation
        .fromNamespaceAndPath("determination", "block/save_point");

    /** Two-phase interface: false = typing the dialogue, true = showing the choice menu. */
    private boolean menuPhase;
    /** The dialogue lines, fixed at open. */
    private final List<String> lines = new ArrayList<>();
    /**
     * Parallel to lines, with one entry per line at the same index. addLine() keeps both lists the
     * same size.
     */
    private final List<Boolean> starred = new ArrayList<>();
    private int lineIndex;
    private long lineStartMillis;
    /** Draw the dialogue in red. */
    private final boolean redText;
    /** Wrapped rows already shown for the current line; a new row replays the voice. */
    private int typedLineCount = 1;

    private final BlockPos pos;
    private final String playerName;
    private final int love;
    /** Play time at open, shown top-right in the menu phase. */
    private final int playTicks;
    private final String areaText;
    private final String labelSave;
    private final String labelReturn;
    /** Whether the SAVE link is offered. */
    private final boolean canSave;
    /** Cooldown in seconds, counted from when the screen opened. */
    private final int cooldownSeconds;
    private final long openMillis;

    /** Soul position, clamped inside the inner box. */
    private int soulX;
    private int soulY;

    private SavePointScreen(
        BlockPos pos,
        String playerName,
        int love,
        int playTimeTicks,
        String biomeId,
        String structureId,
        boolean showHpMessage,
        String flavorId,
        boolean red,
        boolean canSave,
        int cooldownSeconds
    ) {
        super(Component.m_237115_("block.determination.save_point"));
        this.pos = pos;
        this.playerName = playerName;
        this.love = love;
        this.redText = red;
        this.canSave = canSave;
        // A negative cooldown is treated as no cooldown.
        this.cooldownSeconds = Math.max(0, cooldownSeconds);
        this.playTicks = playTimeTicks;
        // This is the shared base for the cooldown and for the live play time.
        this.openMillis = Util.m_137550_();
        this.areaText = areaName(biomeId, structureId);
        this.labelSave = lang("determination.save_point.save", "Save");
        this.labelReturn = lang("determination.save_point.return", "Return");
        // An unknown flavor key falls back to the default line, which in turn falls back to the
        // literal text.
        addLine(lang("determination.save_point.flavor." + flavorId, lang("determination.save_point.text.determination", "* Determination.")));
        if (showHpMessage) {
            addLine(lang("determination.save_point.text.hp_restored", "* HP fully restored."));
        }
        lineStartMillis = Util.m_137550_();
        // The first line's voice plays here; later lines get theirs from advanceLine().
        playWordSound();
    }

    private void addLine(String raw) {
        if (raw.startsWith(STAR_PREFIX)) {
            starred.add(true);
            lines.add(raw.substring(STAR_PREFIX.length()));
        } else {
            starred.add(false);
            lines.add(raw);
        }
    }

    /** Opens the save point screen. */
    public static void open(BlockPos pos, String playerName, int love, int playTimeTicks, String biomeId, String structureId, boolean showHpMessage, String flavorId, boolean red, boolean canSave, int cooldownSeconds) {
        Minecraft.m_91087_().m_91152_(new SavePointScreen(pos, playerName, love, playTimeTicks, biomeId, structureId, showHpMessage, flavorId, red, canSave, cooldownSeconds));
    }

    /** Remaining cooldown in whole seconds, rounded up so 1500ms shows as 2 seconds. */
    private int remainingCooldownSeconds() {
        if (cooldownSeconds <= 0) {
            return 0;
        }
        // Long arithmetic keeps cooldownSeconds * 1000 from overflowing an int.
        long left = cooldownSeconds * 1000L - (Util.m_137550_() - openMillis);
        // Ceiling division: 1 ms left gives 1, 1500 ms gives 2, and 0 or less gives 0.
        return left <= 0L ? 0 : (int) ((left + 999L) / 1000L);
    }

    private boolean inCooldown() {
        return remainingCooldownSeconds() > 0;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        setCursorHidden(true);
    }

    @Override
    public void m_7861_() {
        // The cursor is restored before closing so it is visible again afterwards.
        setCursorHidden(false);
        super.m_7861_();
    }

    /** Hides or shows the OS cursor directly through GLFW. */
    private void setCursorHidden(boolean hidden) {
        Minecraft minecraft = Minecraft.m_91087_();
        // With no client or window there is nothing to change.
        if (minecraft == null || minecraft.m_91268_() == null) {
            return;
        }
        try {
            GLFW.glfwSetInputMode(minecraft.m_91268_().m_85439_(), GLFW.GLFW_CURSOR,
                hidden ? GLFW.GLFW_CURSOR_HIDDEN : GLFW.GLFW_CURSOR_NORMAL);
        } catch (Throwable ignored) {
            // no usable window; leave the cursor as it is
        }
    }

    /** The game keeps running while the box is open. */
    @Override
    public boolean m_7043_() {
        // Returning false keeps the game running behind the box.
        return false;
    }

    @Override
    public void m_280273_(GuiGraphics graphics) {
        // No background at all; the game shows through.
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // This is re-applied every frame, so the cursor stays hidden for as long as the box is
        // drawn.
        setCursorHidden(true);
        int boxX = (f_96543_ - BOX_W) / 2;
        int boxY = (f_96544_ - BOX_H) / 2;
        int cx = boxX + BORDER;
        int cy = boxY + BORDER;
        // White border box with the black inner box inset.
        graphics.m_280509_(boxX, boxY, boxX + BOX_W, boxY + BOX_H, WHITE);
        graphics.m_280509_(cx, cy, cx + CONTENT_W, cy + CONTENT_H, BLACK);

        if (!menuPhase) {
            renderTextPhase(graphics, cx, cy);
            // Past the last line, switch to the menu as soon as the cooldown has run out.
            if (cooldownSeconds > 0 && !inCooldown() && lineIndex >= lines.size()) {
                menuPhase = true;
            }
        } else {
            renderMenuPhase(graphics, cx, cy, mouseX, mouseY);
        }
    }

    private void renderTextPhase(GuiGraphics graphics, int cx, int cy) {
        String line = currentLine();
        int shown = revealedChars();
        if (shown <= 0) {
            return;
        }
        int color = redText ? RED : WHITE;
        // Past the last line the index is clamped, so the last line stays on screen until the menu
        // opens.
        boolean star = starred.get(Math.min(lineIndex, lines.size() - 1));
        int starAdvance = star ? STAR_W + STAR_GAP : 0;
        int y = cy + TXT_Y;
        List<String> wrapped = wrap(line.substring(0, shown), starAdvance);
        // The revealed prefix is re-wrapped every frame, so a word can move to the next row as it
        // grows. The row count only rises within a line, so each new row plays the voice exactly
        // once.
        if (wrapped.size() > typedLineCount) {
            typedLineCount = wrapped.size();
            playWordSound();
        }
        for (int i = 0; i < wrapped.size(); i++) {
            // Only the first row is shifted right to make room for the star glyph.
            drawScaled(graphics, wrapped.get(i), cx + TXT_X + (i == 0 ? starAdvance : 0), y, color);
            y += f_96547_.f_92710_ * (int) TEXT_SCALE;
        }
        if (star) {
            // Centre the glyph vertically on the first line.
            int scaledLine = f_96547_.f_92710_ * (int) TEXT_SCALE;
            // Centres the 8 px tall glyph within the first scaled row.
            renderStarGlyph(graphics, cx + TXT_X, cy + TXT_Y + (scaledLine - STAR_H) / 2, color);
        }
    }

    private List<String> wrap(String text, int firstLineExtra) {
        List<String> out = new ArrayList<>();
        int maxWidth = CONTENT_W - 2 * TXT_X;
        int start = 0;
        while (start < text.length()) {
            int limit = maxWidth - (out.isEmpty() ? firstLineExtra : 0);
            int end = start;
            int lastSpace = -1;
            while (end < text.length()) {
                char c = text.charAt(end);
                // The end > start test lets every row take at least one character, so the outer
                // loop always moves forward. Widths are measured unscaled and then doubled, so a
                // row may hold 264 scaled px (288 - 2*12), less the star advance on the first row.
                if (end > start && f_96547_.m_92895_(text.substring(start, end + 1)) * TEXT_SCALE > limit) {
                    break;
                }
                if (c == ' ') {
                    lastSpace = end;
                }
                end++;
            }
            if (end >= text.length()) {
                out.add(text.substring(start));
                break;
            }
            // Break at the last space; cut mid-word only when a single word is too wide.
            int cut = lastSpace > start ? lastSpace : end;
            out.add(text.substring(start, cut));
            start = cut;
            // Skip every space at the break so the next row starts on a word.
            while (start < text.length() && text.charAt(start) == ' ') {
                start++;
            }
        }
        return out;
    }

    /** Draws the star mask of '#' pixels as scaled fills. */
    private void renderStarGlyph(GuiGraphics graphics, int x, int y, int color) {
        for (int row = 0; row < STAR.length; row++) {
            String pattern = STAR[row];
            for (int col = 0; col < pattern.length(); col++) {
                if (pattern.charAt(col) == '#') {
                    graphics.m_280509_(
                        x + col * STAR_CELL,
                        y + row * STAR_CELL,
                        x + (col + 1) * STAR_CELL,
                        y + (row + 1) * STAR_CELL,
                        color
                    );
                }
            }
        }
    }

    private void renderMenuPhase(GuiGraphics graphics, int cx, int cy, int mouseX, int mouseY) {
        // This must run before the hover checks below, because they read soulX and soulY.
        clampSoul(cx, cy, mouseX, mouseY);

        drawScaled(graphics, playerName, cx + COL_LEFT, cy + ROW_INFO, WHITE);
        drawScaled(graphics, "LV " + love, cx + COL_LV, cy + ROW_INFO, WHITE);
        drawScaledRight(graphics, timeText(), cx + COL_TIME_RIGHT, cy + ROW_INFO, WHITE);

        drawScaled(graphics, areaText, cx + COL_LEFT, cy + ROW_AREA, WHITE);

        if (canSave) {
            drawScaled(graphics, labelSave, cx + COL_SAVE, cy + ROW_ACTION, isHovering(COL_SAVE, labelSave) ? YELLOW : WHITE);
        }
        drawScaled(graphics, labelReturn, cx + COL_RETURN, cy + ROW_ACTION, isHovering(COL_RETURN, labelReturn) ? YELLOW : WHITE);

        renderStar(graphics, cx, cy);
        renderSoul(graphics);
    }

    /** Draws the save point block sprite in the bottom-right corner of the inner box. */
    private void renderStar(GuiGraphics graphics, int cx, int cy) {
        TextureAtlasSprite sprite = f_96541_.m_91258_(TextureAtlas.f_118259_)
            .apply(SAVE_POINT_SPRITE);
        // With STAR_SIZE 60 the sprite's top-left is at (cx+222, cy+46).
        int x = cx + CONTENT_W - STAR_SIZE - 6;
        int y = cy + CONTENT_H - STAR_SIZE - 4;
        graphics.m_280159_(x, y, 0, STAR_SIZE, STAR_SIZE, sprite);
    }

    /** The soul follows the cursor, clamped to the inner box's playable area. */
    private void clampSoul(int cx, int cy, int mouseX, int mouseY) {
        // Half the soul size is kept inside each edge. With SOUL_W = 16, x stays within [cx+8,
        // cx+280].
        soulX = Mth.m_14045_(mouseX, cx + SOUL_W / 2, cx + CONTENT_W - SOUL_W / 2);
        soulY = Mth.m_14045_(mouseY, cy + SOUL_H / 2, cy + CONTENT_H - SOUL_H / 2);
    }

    private void renderSoul(GuiGraphics graphics) {
        // soulX and soulY are the soul's centre, so drawing starts half a size up and left.
        int left = soulX - SOUL_W / 2;
        int top = soulY - SOUL_H / 2;
        for (int row = 0; row < SOUL.length; row++) {
            String pattern = SOUL[row];
            for (int col = 0; col < pattern.length(); col++) {
                if (pattern.charAt(col) == '#') {
                    int px = left + col * GLYPH;
                    int py = top + row * GLYPH;
                    graphics.m_280509_(px, py, px + GLYPH, py + GLYPH, SOUL_RED);
                }
            }
        }
    }

    /** Per-link hit boxes (not per-row): only the word under the soul turns yellow. */
    private boolean isHovering(int column, String label) {
        int cx = (f_96543_ - BOX_W) / 2 + BORDER;
        int cy = (f_96544_ - BOX_H) / 2 + BORDER;
        // The hit box is the scaled label width plus an 8 px margin on every side. It is 16 px
        // tall, which assumes 8 px text rows at 2× scale.
        int left = cx + column - 8;
        int right = cx + column + f_96547_.m_92895_(label) * (int) TEXT_SCALE + 8;
        int top = cy + ROW_ACTION - 8;
        int bottom = cy + ROW_ACTION + 8 * (int) TEXT_SCALE + 8;
        return soulX >= left && soulX <= right && soulY >= top && soulY <= bottom;
    }

    /** {@code color} is fully baked ARGB — alpha first, as drawString requires. */
    private void drawScaled(GuiGraphics graphics, String text, int x, int y, int color) {
        scaled(graphics, x, y, () -> graphics.m_280056_(f_96547_, text, 0, 0, color, false));
    }

    private void drawScaledRight(GuiGraphics graphics, String text, int rightX, int y, int color) {
        // Subtracting the scaled width puts the text's right edge at rightX.
        drawScaled(graphics, text, rightX - f_96547_.m_92895_(text) * (int) TEXT_SCALE, y, color);
    }

    private void scaled(GuiGraphics graphics, int x, int y, Runnable body) {
        graphics.m_280168_().m_85836_();
        // Text is drawn at 0,0 inside the translated and scaled frame, so x and y stay in unscaled
        // GUI px. The pop afterwards undoes both.
        graphics.m_280168_().m_252880_(x, y, 0.0F);
        graphics.m_280168_().m_85841_(TEXT_SCALE, TEXT_SCALE, 1.0F);
        body.run();
        graphics.m_280168_().m_85849_();
    }

    private static String areaName(String biomeId, String structureId) {
        String biome = localised("biome", biomeId);
        if (structureId == null || structureId.isEmpty()) {
            return biome;
        }
        // A structure is appended as "biome-structure". An empty id gives an empty part.
        return biome + "-" + localised("structure", structureId);
    }

    private static String localised(String prefix, String id) {
        if (id == null || id.isEmpty()) {
            return "";
        }
        // An id such as "ns:path" becomes the key "biome.ns.path". An unknown key shows the raw
        // id.
        return Language.m_128107_().m_118919_(prefix + "." + id.replace(':', '.'), id);
    }

    private static String lang(String key, String fallback) {
        return Language.m_128107_().m_118919_(key, fallback);
    }

    /** Play time at open plus the ticks elapsed since the screen opened. */
    private String timeText() {
        // 50 ms is one tick at 20 ticks per second, so 3000 ms adds 60 ticks.
        long elapsedTicks = (Util.m_137550_() - openMillis) / 50L;
        return formatPlayTime(playTicks + (int) elapsedTicks);
    }

    /**
     * With an hour or more this gives H:MM, otherwise M:SS. For example, 75600 ticks = 3780 s
     * gives "1:03", 1500 ticks = 75 s gives "1:15", and a negative count gives "0:00".
     */
    private static String formatPlayTime(int ticks) {
        long totalSeconds = Math.max(0, ticks) / 20L;
        long hours = totalSeconds / 3600L;
        if (hours > 0L) {
            long minutes = totalSeconds % 3600L / 60L;
            return hours + ":" + (minutes < 10L ? "0" : "") + minutes;
        }
        long minutes = totalSeconds / 60L;
        long seconds = totalSeconds % 60L;
        return minutes + ":" + (seconds < 10L ? "0" : "") + seconds;
    }

    private String currentLine() {
        return lines.get(Math.min(lineIndex, lines.size() - 1));
    }

    private boolean isTypingDone() {
        return revealedChars() >= currentLine().length();
    }

    /** Characters revealed so far on the current line. */
    private int revealedChars() {
        // The +1 shows the first character at once. For example, 250 ms after the line starts, 2 +
        // 1 = 3 characters are shown.
        int shown = (int) ((Util.m_137550_() - lineStartMillis) / MILLIS_PER_CHAR) + 1;
        return Mth.m_14045_(shown, 0, currentLine().length());
    }

    /** Right click advances the dialogue; left click picks a menu link. */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (!menuPhase) {
            if (button != GLFW.GLFW_MOUSE_BUTTON_RIGHT) {
                // Returning false leaves other buttons to the default handling.
                return false; // advance dialogue with the right click only
            }
            if (lineIndex >= lines.size()) {
                // Past the last line: the menu opens once the cooldown has run out.
            } else if (!isTypingDone()) {
                // Finish THIS line; the next click advances — never two lines per click.
                lineStartMillis = Util.m_137550_() - currentLine().length() * MILLIS_PER_CHAR;
                // Set the row count to the full wrapped size so the next render does not replay
                // the voice once for every row that appeared at once.
                typedLineCount = wrap(currentLine(), Boolean.TRUE.equals(starred.get(lineIndex))
                        ? STAR_W + STAR_GAP : 0).size();
            } else {
                advanceLine();
            }
            return true;
        }
        if (button != GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            return false;
        }
        // Hits are tested against the soul position from the last frame, not the click
        // coordinates. SAVE is tested only when it is drawn.
        if (canSave && isHovering(COL_SAVE, labelSave)) {
            finish(true);
            return true;
        }
        if (isHovering(COL_RETURN, labelReturn)) {
            finish(false);
            return true;
        }
        return false;
    }

    private void advanceLine() {
        lineIndex++;
        lineStartMillis = Util.m_137550_();
        // A new line starts with one row shown.
        typedLineCount = 1;
        // Advancing past the last line opens the menu unless the cooldown still runs.
        if (lineIndex >= lines.size()) {
            // Show the menu unless the cooldown is still running.
            if (!inCooldown()) {
                menuPhase = true;
            }
        } else {
            playWordSound();
        }
    }

    /** Plays the dialogue voice sound. */
    private static void playWordSound() {
        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119752_(ModSounds.SAVE_POINT_WORD.get(), 1.0F));
    }

    private void finish(boolean save) {
        // The choice is sent before the screen closes. Both links close it.
        ModNetwork.CHANNEL.sendToServer(new SavePointActionPacket(pos, save));
        m_7379_();
    }
}
