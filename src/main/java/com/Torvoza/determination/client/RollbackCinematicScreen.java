package com.Torvoza.determination.client;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * Full-screen sequence shown during a rollback: the world fades to black and, optionally,
 * a red heart grows in at the centre. Once completion is requested (or the safety timeout
 * passes) and the sequence has played long enough, everything fades out and the screen
 * closes. All input is swallowed while it is showing.
 */
public class RollbackCinematicScreen extends Screen {
    /** The world darkens to black over this time. */
    private static final long DARKEN_MILLIS = 250L;
    /** The heart begins to rise after this delay. */
    private static final long SOUL_START_MILLIS = 200L;
    /** How long the heart takes to grow in. */
    private static final long SOUL_RISE_MILLIS = 900L;
    /** How long the finished heart holds before the reveal may start. */
    private static final long SOUL_HOLD_MILLIS = 800L;
    /** How long the black holds before the reveal may start when no heart is shown. */
    private static final long BLACK_HOLD_MILLIS = 500L;
    /** The reveal: the darkness and the heart fade out together. */
    private static final long FADE_OUT_MILLIS = 600L;
    /** Upper bound, so a rollback that never completes cannot keep the screen up forever. */
    private static final long SAFETY_TIMEOUT_MILLIS = 90_000L;
    /** Screen height divided by this gives the heart's pixel cell size. */
    private static final double SOUL_SIZE_DIVISOR = 150.0;
    /** Smallest cell size the heart is drawn with. */
    private static final double SOUL_MIN_CELL = 3.0;
    /** Where the heart starts growing from, as a fraction of its resting size. */
    private static final double SOUL_START_SCALE = 0.6;

    /** The running sequence, or null; lets a replaced screen be put back on top. */
    private static RollbackCinematicScreen active;

    private final boolean withSoul;
    /**
     * Wall-clock start. Every phase is timed in milliseconds from here, not from game ticks.
     */
    private final long openMillis = Util.m_137550_();
    /** Completion has been requested; the reveal starts once the sequence is ready. */
    private boolean completeRequested;
    /** When the fade-out began, or -1 while the sequence is still playing. */
    private long fadeOutAt = -1L;

    public RollbackCinematicScreen(final boolean withSoul) {
        super(Component.m_237119_());
        this.withSoul = withSoul;
    }

    /** Opens the sequence, replacing whatever GUI is showing. */
    public static void begin(final boolean withSoul) {
        RollbackCinematicScreen screen = new RollbackCinematicScreen(withSoul);
        // Set before the screen is opened, so complete() and the per-tick keeper see it at once.
        active = screen;
        Minecraft.m_91087_().m_91152_(screen);
    }

    /** Requests the reveal. A no-op when no cinematic is showing. */
    public static void complete() {
        RollbackCinematicScreen screen = active;
        if (screen != null) {
            screen.completeRequested = true;
        }
    }

    /** True while a sequence is running. */
    public static boolean isActive() {
        return active != null;
    }

    /**
     * Puts the running sequence back on top when another screen has replaced it. Called
     * every client tick from {@link RollbackCinematicKeeper}.
     */
    public static void keepForeground() {
        RollbackCinematicScreen screen = active;
        if (screen == null) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91080_ != screen) {
            minecraft.m_91152_(screen);
        }
    }

    /** Whether the red heart is shown over the black. */
    public boolean withSoul() {
        return withSoul;
    }

    /** Doesn't pause the game. */
    @Override
    public boolean m_7043_() {
        return false;
    }

    /** Escape can't close it. */
    @Override
    public boolean m_6913_() {
        return false;
    }

    @Override
    public boolean m_7933_(final int keyCode, final int scanCode, final int modifiers) {
        // Returning true marks every key, click and scroll as handled, so nothing reaches the
        // world beneath.
        return true;
    }

    @Override
    public boolean m_7920_(final int keyCode, final int scanCode, final int modifiers) {
        return true;
    }

    @Override
    public boolean m_6375_(final double mouseX, final double mouseY, final int button) {
        return true;
    }

    @Override
    public boolean m_6348_(final double mouseX, final double mouseY, final int button) {
        return true;
    }

    @Override
    public boolean m_6050_(final double mouseX, final double mouseY, final double deltaY) {
        return true;
    }

    @Override
    public void m_88315_(final GuiGraphics graphics, final int mouseX, final int mouseY,
                         final float partialTick) {
        int w = f_96543_;
        int h = f_96544_;
        long now = Util.m_137550_();
        long t = now - openMillis;

        // The timeout counts as a completion request, but it still waits for the ready time. Once
        // fadeOutAt is set, this branch never runs again.
        if (fadeOutAt < 0L && (completeRequested || t >= SAFETY_TIMEOUT_MILLIS)) {
            // The reveal waits until the heart has fully risen and held, or, without a
            // heart, until the black has settled.
            long ready = withSoul ? SOUL_START_MILLIS + SOUL_RISE_MILLIS + SOUL_HOLD_MILLIS : DARKEN_MILLIS + BLACK_HOLD_MILLIS;
            // Ready is 200 + 900 + 800 = 1900 ms with the heart, and 250 + 500 = 750 ms without.
            if (t >= ready) {
                fadeOutAt = now;
            }
        }

        if (fadeOutAt >= 0L) {
            // With a 600 ms fade, 300 ms in gives progress 0.5, so everything draws at half
            // strength.
            double progress = (double) (now - fadeOutAt) / FADE_OUT_MILLIS;
            if (progress >= 1.0) {
                finish();
                return;
            }
            double keep = 1.0 - progress;
            // t keeps growing during the fade, so the darkness stays at full before keep scales it
            // down.
            renderBlack(graphics, w, h, t, keep);
            renderSoul(graphics, w, h, t, keep);
            return;
        }

        renderBlack(graphics, w, h, t, 1.0);
        renderSoul(graphics, w, h, t, 1.0);
    }

    /** Fades the world to black; {@code keep} scales the whole thing during the reveal. */
    private void renderBlack(final GuiGraphics graphics, final int w, final int h, final long t, final double keep) {
        double darken = Math.min(1.0, t / (double) DARKEN_MILLIS);
        // At t = 125 ms, darken is 0.5 and alpha rounds 127.5 up to 128.
        int alpha = (int) Math.round(255.0 * darken * keep);
        if (alpha <= 0) {
            return;
        }
        // Zero RGB with alpha in the top byte gives translucent black. An alpha of at most 255
        // always fits.
        graphics.m_280509_(0, 0, w, h, alpha << 24);
    }

    /** Draws the red heart fading and growing in at the centre of the screen. */
    private void renderSoul(final GuiGraphics graphics, final int w, final int h, final long t, final double keep) {
        if (!withSoul) {
            return;
        }
        // At t = 650 ms, rise is (650 - 200) / 900 = 0.5. Before 200 ms it clamps to 0 and nothing
        // is drawn.
        double rise = Mth.m_14008_((t - SOUL_START_MILLIS) / (double) SOUL_RISE_MILLIS, 0.0, 1.0);
        if (rise <= 0.0) {
            return;
        }
        int alpha = (int) Math.round(255.0 * rise * keep);
        if (alpha <= 0) {
            return;
        }
        // A 480-pixel-high screen gives cells of 3.2. Below 450 pixels the 3.0 minimum applies.
        double cell = Math.max(SOUL_MIN_CELL, h / SOUL_SIZE_DIVISOR);
        // Smoothstep the growth from the start scale up to full size.
        double scale = Mth.m_14139_(ease(rise), SOUL_START_SCALE, 1.0);
        int color = (alpha << 24) | 0xE00000;
        HeartSprite.drawFilled(graphics, w / 2.0, h / 2.0, cell * scale, color);
    }

    private static double ease(final double x) {
        // Maps 0 to 0 and 1 to 1 with zero slope at both ends, so the growth starts and stops
        // gently.
        return x * x * (3.0 - 2.0 * x);
    }

    /** Ends the sequence and closes the screen if it is still the one showing. */
    private void finish() {
        Minecraft minecraft = Minecraft.m_91087_();
        // Cleared first so the keeper stops reopening it. The screen is only closed if it is still
        // on top, so a screen that replaced it is left alone.
        active = null;
        if (minecraft.f_91080_ == this) {
            minecraft.m_91152_(null);
        }
    }
}
