// Stand-in for Forge's IClientItemExtensions (the real one can't be had here).
package net.minecraftforge.client.extensions.common;
import net.minecraft.client.model.HumanoidModel;
public interface IClientItemExtensions {
    default HumanoidModel<?> getHumanoidArmorModel(net.minecraft.world.entity.LivingEntity entity, net.minecraft.world.item.ItemStack stack, net.minecraft.world.entity.EquipmentSlot slot, HumanoidModel<?> original) { return original; }
}
