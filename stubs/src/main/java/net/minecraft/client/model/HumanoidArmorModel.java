// Stand-in for Minecraft's HumanoidArmorModel (the real game can't be had here).
package net.minecraft.client.model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.world.entity.LivingEntity;
public class HumanoidArmorModel<T extends LivingEntity> extends HumanoidModel<T> {
    public HumanoidArmorModel(ModelPart root) { super(root); }
    public static MeshDefinition m_269566_(CubeDeformation def) { return HumanoidModel.m_170681_(def, 0.0F); }
}
