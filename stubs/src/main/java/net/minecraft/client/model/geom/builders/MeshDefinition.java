// Stand-in for Minecraft's MeshDefinition (the real game can't be had here).
package net.minecraft.client.model.geom.builders;
import java.util.List;
public class MeshDefinition {
    private final PartDefinition root = new PartDefinition(List.of(), PartPose.f_171404_);
    public PartDefinition m_171576_() { return root; }
}
