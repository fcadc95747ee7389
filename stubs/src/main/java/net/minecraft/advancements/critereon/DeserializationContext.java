// Stand-in for Minecraft's DeserializationContext (the real game can't be had here).
package net.minecraft.advancements.critereon;
import net.minecraft.resources.ResourceLocation;
public class DeserializationContext {
    private final ResourceLocation id;
    public DeserializationContext(ResourceLocation id) { this.id = id; }
}
