// Stand-in for Minecraft's SoundInstance (the real game can't be had here).
package net.minecraft.client.resources.sounds;
import net.minecraft.resources.ResourceLocation;
public interface SoundInstance {
    ResourceLocation m_7904_();
}
