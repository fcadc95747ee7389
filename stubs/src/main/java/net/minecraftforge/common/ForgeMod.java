// Stand-in for Forge's ForgeMod, holding Forge's own registered entries (the real Forge can't be had here).
package net.minecraftforge.common;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.registries.RegistryObject;
public class ForgeMod {
    public static final RegistryObject<Attribute> ENTITY_REACH =
            RegistryObject.of(new ResourceLocation("forge", "entity_reach"), new RangedAttribute("forge.entity_reach", 3.0D, 0.0D, 1024.0D));
}
