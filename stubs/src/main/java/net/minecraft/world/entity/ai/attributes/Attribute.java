// Stand-in for Minecraft's Attribute (the real game can't be had here).
package net.minecraft.world.entity.ai.attributes;
public class Attribute {
    private final double defaultValue;
    private final String descriptionId;
    protected Attribute(String descriptionId, double defaultValue) { this.descriptionId = descriptionId; this.defaultValue = defaultValue; }
    public String m_22087_() { return descriptionId; }
    public double m_6740_(double value) { return value; }
}
