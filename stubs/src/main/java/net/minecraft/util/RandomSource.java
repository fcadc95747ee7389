// Stand-in for Minecraft's RandomSource (the real game can't be had here).
package net.minecraft.util;
import java.util.Random;
public interface RandomSource {
    static RandomSource m_216327_() {
        Random r = new Random();
        return new RandomSource() {
            public int m_188503_(int bound) { return r.nextInt(bound); }
            public double m_188500_() { return r.nextDouble(); }
        };
    }
    int m_188503_(int bound);
    double m_188500_();
}
