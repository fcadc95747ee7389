// Stand-in for Minecraft's Biome (the real game can't be had here).
package net.minecraft.world.level.biome;
import net.minecraft.core.BlockPos;
public class Biome {
    private final float temperature;
    public Biome(float temperature) { this.temperature = temperature; }
    public boolean m_198904_(BlockPos pos) {
        float t = pos.m_123342_() > 80 ? temperature - (pos.m_123342_() - 80) * 0.00125F : temperature;
        return t < 0.15F;
    }
}
