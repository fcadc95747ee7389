// Stand-in for Minecraft's RangedAttribute (the real game can't be had here).
package net.minecraft.world.entity.ai.attributes;
public class RangedAttribute extends Attribute {
    private double minValue, maxValue;
    public RangedAttribute(String descriptionId, double defaultValue, double min, double max) {
        super(descriptionId, defaultValue);
        this.minValue = min;
        this.maxValue = max;
    }
    @Override public double m_6740_(double value) { return Double.isNaN(value) ? minValue : Math.max(minValue, Math.min(maxValue, value)); }
}
