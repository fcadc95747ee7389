/*
 * Defines an 11x10 heart as text rows, turns it once into a boolean mask, and draws it by filling
 * one square per set cell, sized by cell and centred on a point.
 */
package com.Torvoza.determination.client;

import net.minecraft.client.gui.GuiGraphics;

public final class HeartSprite {

    public static final int SOUL_RED = 0xFFE00000;

    public static final int MASK_W = 11;

    public static final int MASK_H = 10;

    private static final String[] ROWS = {
            ".XXX...XXX.",
            "XXXXX.XXXXX",
            "XXXXXXXXXXX",
            "XXXXXXXXXXX",
            "XXXXXXXXXXX",
            ".XXXXXXXXX.",
            "..XXXXXXX..",
            "...XXXXX...",
            "....XXX....",
            ".....X....."
    };

    private static final boolean[][] MASK = new boolean[MASK_H][MASK_W];

    static {
        for (int row = 0; row < MASK_H; row++) {
            for (int col = 0; col < MASK_W; col++) {
                // 'X' marks a filled cell and any other character an empty one; each row needs at
                // least MASK_W characters, or class initialisation throws.
                MASK[row][col] = ROWS[row].charAt(col) == 'X';
            }
        }
    }

    private HeartSprite() {}

    /**
     * No bounds check: row must be 0 to 9 and col 0 to 10.
     */
    public static boolean filled(int row, int col) {
        return MASK[row][col];
    }

    public static void drawFilled(GuiGraphics g, double centerX, double centerY, double cell, int color) {
        // Fully transparent colors draw nothing.
        if ((color >>> 24) == 0) return;
        for (int row = 0; row < MASK_H; row++) {
            for (int col = 0; col < MASK_W; col++) {
                if (MASK[row][col]) {
                    // Offsets are measured from the centre: with cell 2 and centerX 100, column 0
                    // starts at 100 + (0 - 5.5) * 2 = 89, and column 10 starts at 109.
                    double x = centerX + (col - MASK_W / 2.0) * cell;
                    double y = centerY + (row - MASK_H / 2.0) * cell;
                    g.m_280509_((int) Math.round(x), (int) Math.round(y),
                            (int) Math.round(x + cell), (int) Math.round(y + cell), color);
                }
            }
        }
    }
}
