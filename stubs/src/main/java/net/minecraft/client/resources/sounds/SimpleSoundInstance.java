// Stand-in for Minecraft's SimpleSoundInstance (the real game can't be had here).
package net.minecraft.client.resources.sounds;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
/**
 * Keeps only location, volume and pitch, without the game's source, position or attenuation.
 */
public class SimpleSoundInstance implements SoundInstance {
    private final ResourceLocation location;
    public final float volume, pitch;
    public SimpleSoundInstance(ResourceLocation location, float volume, float pitch) { this.location = location; this.volume = volume; this.pitch = pitch; }
    public static SimpleSoundInstance m_119752_(SoundEvent sound, float pitch) { return new SimpleSoundInstance(sound.m_11660_(), 0.25F, pitch); }
    @Override public ResourceLocation m_7904_() { return location; }
}
