// Stand-in for Minecraft's TagKey (the real game can't be had here).
package net.minecraft.tags;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
public class TagKey<T> {
    private final ResourceKey<? extends Registry<T>> registry;
    private final ResourceLocation location;
    private TagKey(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) { this.registry = registry; this.location = location; }
    /**
     * Keys here compare by identity; the game's TagKey is a record, equal by value.
     */
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) { return new TagKey<>(registry, location); }
    public String toString() { return "TagKey[" + registry.m_135782_() + " / " + location + "]"; }
}
