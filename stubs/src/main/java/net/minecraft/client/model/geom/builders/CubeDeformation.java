// Stand-in for Minecraft's CubeDeformation (the real game can't be had here).
package net.minecraft.client.model.geom.builders;
public class CubeDeformation {
    public final float grow;
    public CubeDeformation(float grow) { this.grow = grow; }
    public CubeDeformation m_171469_(float more) { return new CubeDeformation(grow + more); }
}
