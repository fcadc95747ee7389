/*
 * Process-wide LOVE value read for TrueKnifeItem's name colour; isHighLove holds only above 19, so
 * 20 but not 19.
 */
package com.Torvoza.determination.item;

public final class HeldLoveContext {
    public static final int HIGH_LOVE_THRESHOLD = 19;

    private static volatile int heldLove = 0;

    private HeldLoveContext() {
    }

    public static void setHeldLove(int love) {
        heldLove = love;
    }

    public static boolean isHighLove() {
        return heldLove > HIGH_LOVE_THRESHOLD;
    }
}
