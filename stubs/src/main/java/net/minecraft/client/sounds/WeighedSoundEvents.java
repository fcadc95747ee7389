// Stand-in for Minecraft's WeighedSoundEvents (the real game can't be had here): a sound id found in a sounds.json.
package net.minecraft.client.sounds;
import net.minecraft.resources.ResourceLocation;
public class WeighedSoundEvents {
    public final ResourceLocation location;
    public WeighedSoundEvents(ResourceLocation location) { this.location = location; }
}
