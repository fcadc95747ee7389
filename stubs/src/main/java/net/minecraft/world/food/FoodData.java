// Stand-in for Minecraft's FoodData (the real game can't be had here).
package net.minecraft.world.food;
public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;
    public int m_38702_() { return foodLevel; }
    public void m_38705_(int level) { foodLevel = level; }
    public float m_38722_() { return saturationLevel; }
    public void m_38717_(float level) { saturationLevel = level; }
}
