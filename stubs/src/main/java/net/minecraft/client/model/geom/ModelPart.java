// Stand-in for Minecraft's ModelPart (the real game can't be had here): a tree of named parts with boxes and a pose.
package net.minecraft.client.model.geom;
import java.util.List;
import java.util.Map;
public final class ModelPart {
    public float f_104200_, f_104201_, f_104202_, f_104203_, f_104204_, f_104205_;
    public boolean f_104207_ = true;
    /** Boxes as {x, y, z, width, height, depth, grow, u, v}. */
    public final List<float[]> cubes;
    private final Map<String, ModelPart> children;
    public ModelPart(List<float[]> cubes, Map<String, ModelPart> children) { this.cubes = cubes; this.children = children; }
    public ModelPart m_171324_(String name) {
        ModelPart part = children.get(name);
        if (part == null) throw new java.util.NoSuchElementException("Can't find part " + name);
        return part;
    }
}
