// Stand-in for Minecraft's CubeListBuilder (the real game can't be had here).
package net.minecraft.client.model.geom.builders;
import java.util.ArrayList;
import java.util.List;
/**
 * Records boxes with no mirror option, unlike the game's builder.
 */
public class CubeListBuilder {
    final List<float[]> cubes = new ArrayList<>();
    private int u, v;
    public static CubeListBuilder m_171558_() { return new CubeListBuilder(); }
    public CubeListBuilder m_171514_(int u, int v) { this.u = u; this.v = v; return this; }
    public CubeListBuilder m_171488_(float x, float y, float z, float w, float h, float d, CubeDeformation def) {
        cubes.add(new float[] {x, y, z, w, h, d, def.grow, u, v});
        return this;
    }
}
