// Stand-in for Minecraft's Mth (the real game can't be had here).
package net.minecraft.util;
public class Mth {
    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static int m_14045_(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static double m_14139_(double t, double a, double b) { return a + t * (b - a); }
    /**
     * Exact Math.atan2 here; the game's version is a table-based approximation.
     */
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }
    public static int m_216271_(RandomSource random, int min, int max) { return min >= max ? min : random.m_188503_(max - min + 1) + min; }
}
