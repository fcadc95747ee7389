// Stand-in for Minecraft's SoundEvents (the real game can't be had here).
package net.minecraft.sounds;
import net.minecraft.resources.ResourceLocation;
public class SoundEvents {
    public static final SoundEvent f_11676_ = SoundEvent.m_262824_(new ResourceLocation("item.armor.equip_generic"));
    public static final SoundEvent f_11678_ = SoundEvent.m_262824_(new ResourceLocation("item.armor.equip_leather"));
}
