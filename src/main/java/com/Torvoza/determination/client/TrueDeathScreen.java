/*
 * Runs a full-screen death sequence whose frame depends only on wall-clock time since the screen
 * was built: a jittering image, a red fade over it, solid red, a shrinking heart, then a heart
 * splitting apart. open and close swap it in and out as the current screen, and close acts only
 * while this screen is the one showing. Each frame m_88315_ paints black, subtracts each phase's
 * length in turn to find the active phase and its progress, and calls one drawing helper.
 */
package com.Torvoza.determination.client;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

/**
 * True Death 结算界面：抖动大图 → 红色渐入 → 纯红定格，
 * 然后心形色块线性缩小，最后沿中线分成左右两片，向外飘散变淡。
 *
 * <p>阶段耗时：
 * <ul>
 *   <li>[0, 3000) 抖动大图
 *   <li>[3000, 3700) 抖动大图上红色渐入
 *   <li>[3700, 4000) 纯红保持 300 ms
 *   <li>[4000, 7000) 心形线性收缩（3000 ms）
 *   <li>[7000, 8700) 心形沿中线分开、向左右飘散变淡（1700 ms）
 * </ul>
 * 界面不可按 ESC 关闭，按键、点击与滚轮输入都被吞掉。
 */
public class TrueDeathScreen extends Screen {

    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "determination", "textures/gui/true_death.png");
    private static final int IMAGE_W = 234;
    private static final int IMAGE_H = 188;
    private static final long SHAKE_MILLIS = 3000L;
    private static final int SHAKE_MARGIN = 8;
    private static final long RED_FADE_MILLIS = 700L;
    private static final long RED_HOLD_MILLIS = 300L;
    private static final long SHRINK_MILLIS = 3000L;
    private static final long SPLIT_MILLIS = 1700L;
    private static final int SOUL_RED = 0xFFE00000;
    private static final int MASK_W = 11;
    private static final int MASK_H = 10;

    /**
     * Fixed at construction, so the timeline starts when the object is made, not when it is first
     * drawn; each call to open builds a new screen and restarts it.
     */
    private final long openMillis = Util.m_137550_();
    private final RandomSource random = RandomSource.m_216327_();

    public TrueDeathScreen() {
        super(Component.m_237119_());
    }

    public static void open() {
        Minecraft.m_91087_().m_91152_(new TrueDeathScreen());
    }

    public static void close() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91080_ instanceof TrueDeathScreen) {
            mc.m_91152_(null);
        }
    }

    @Override
    public boolean m_7043_() { return false; }

    @Override
    public boolean m_6913_() { return false; }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) { return true; }

    @Override
    public boolean m_7920_(int keyCode, int scanCode, int modifiers) { return true; }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) { return true; }

    @Override
    public boolean m_6050_(double x, double y, double delta) { return true; }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int w = this.f_96543_;
        int h = this.f_96544_;
        graphics.m_280509_(0, 0, w, h, 0xFF000000);
        // For example, t = 3350 gives redT = 350, which is inside the fade, so the overlay alpha
        // is 255*350/700 = 127.
        long t = Util.m_137550_() - this.openMillis;
        if (t < SHAKE_MILLIS) {
            renderShakingImage(graphics, w, h);
            return;
        }
        long redT = t - SHAKE_MILLIS;
        if (redT < RED_FADE_MILLIS) {
            renderShakingImage(graphics, w, h);
            int alpha = (int) (255.0 * redT / RED_FADE_MILLIS);
            // Same red as SOUL_RED, with alpha rising to at most 254, so the fade ends close to
            // the solid hold that follows.
            graphics.m_280509_(0, 0, w, h, (alpha << 24) | 0x00E00000);
            return;
        }
        long holdT = redT - RED_FADE_MILLIS;
        if (holdT < RED_HOLD_MILLIS) {
            // 纯红定格 300 ms
            graphics.m_280509_(0, 0, w, h, SOUL_RED);
            return;
        }
        long soulT = holdT - RED_HOLD_MILLIS;
        if (soulT < SHRINK_MILLIS) {
            renderShrink(graphics, w, h, soulT / (double) SHRINK_MILLIS);
            return;
        }
        long splitT = soulT - SHRINK_MILLIS;
        // Past 8700 ms no branch draws, so only the black fill is left.
        if (splitT < SPLIT_MILLIS) {
            renderSplit(graphics, w, h, splitT / (double) SPLIT_MILLIS);
        }
    }

    private void renderShakingImage(GuiGraphics graphics, int w, int h) {
        int dx = Mth.m_216271_(this.random, -SHAKE_MARGIN, SHAKE_MARGIN);
        int dy = Mth.m_216271_(this.random, -SHAKE_MARGIN, SHAKE_MARGIN);
        // The image is stretched to the screen plus SHAKE_MARGIN on every side and placed at the
        // offset minus the margin; for offsets within ±8 the left edge lies between -16 and 0, so
        // the screen stays covered.
        graphics.m_280411_(TEXTURE, dx - SHAKE_MARGIN, dy - SHAKE_MARGIN, w + SHAKE_MARGIN * 2, h + SHAKE_MARGIN * 2,
                0, 0, IMAGE_W, IMAGE_H, IMAGE_W, IMAGE_H);
    }

    /** 心形色块从略大于铺满屏幕线性缩小到小心形（格子至少 2 像素）。 */
    private void renderShrink(GuiGraphics graphics, int w, int h, double progress) {
        // For example, at 480x270 this is max(480/11, 270/10) = 43.6, times 1.15 gives about 50.2,
        // so the 11-cell-wide mask (552 px) starts wider than the screen.
        double bigCell = Math.max(w / (double) MASK_W, h / (double) MASK_H) * 1.15;
        double smallCell = Math.max(2.0, h / 80.0);
        double cell = Mth.m_14139_(progress, bigCell, smallCell);
        drawHeartMask(graphics, w / 2.0, h * 0.46, cell, 0, 0, SOUL_RED, SOUL_RED);
    }

    /**
     * 心形沿中线分开：左右半向外飘散并随 progress 变淡。
     */
    private void renderSplit(GuiGraphics graphics, int w, int h, double progress) {
        // Matches smallCell in renderShrink, so the split starts at the size the shrink ended at.
        double cell = Math.max(2.0, h / 80.0);
        // For example, at progress 0.5 and a height of 270: gap 6.75 px each way, alpha 127 and
        // red (int)(224*0.65) = 145.
        double gap = progress * h * 0.05;
        int alpha = (int) (255 * (1.0 - progress));
        int r = (int) (0xE0 * (1.0 - progress * 0.7));
        int color = (alpha << 24) | (r << 16);
        drawHeartMask(graphics, w / 2.0, h * 0.46, cell, -gap, gap, color, color);
    }

    private static void drawHeartMask(GuiGraphics graphics, double centerX, double centerY, double cell,
                                      double leftOffset, double rightOffset, int leftColor, int rightColor) {
        // Columns 0 to 4 move with the left half and columns 5 to 10 with the right; the grid
        // spans -5 to +6 cells horizontally and -5 to +5 cells vertically around the centre.
        int half = 5;
        for (int row = 0; row < MASK_H; row++) {
            for (int col = 0; col < MASK_W; col++) {
                if (!HeartSprite.filled(row, col)) {
                    continue;
                }
                boolean isLeft = col < half;
                double offset = isLeft ? leftOffset : rightOffset;
                int color = isLeft ? leftColor : rightColor;
                if ((color >>> 24) == 0) {
                    continue;
                }
                double x = centerX + (col - half) * cell + offset;
                double y = centerY + (row - 5) * cell;
                // Each corner is rounded separately, so neighbouring cells share edges and no gaps
                // appear at fractional cell sizes.
                graphics.m_280509_(
                        (int) Math.round(x),
                        (int) Math.round(y),
                        (int) Math.round(x + cell),
                        (int) Math.round(y + cell),
                        color);
            }
        }
    }
}
