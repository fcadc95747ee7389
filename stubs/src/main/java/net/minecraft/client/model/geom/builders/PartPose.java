// Stand-in for Minecraft's PartPose (the real game can't be had here).
package net.minecraft.client.model.geom.builders;
public class PartPose {
    public static final PartPose f_171404_ = m_171419_(0, 0, 0);
    public final float x, y, z;
    private PartPose(float x, float y, float z) { this.x = x; this.y = y; this.z = z; }
    public static PartPose m_171419_(float x, float y, float z) { return new PartPose(x, y, z); }
}
