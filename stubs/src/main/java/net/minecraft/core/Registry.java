// Stand-in for Minecraft's Registry: an id <-> value map (the real game can't be had here).
package net.minecraft.core;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
public class Registry<T> {
    public final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }
    public static <V, T extends V> T m_122965_(Registry<V> registry, ResourceLocation id, T value) {
        // Registering never checks for a frozen registry; the game's registries throw when written
        // after freezing.
        registry.byId.put(id, value); registry.byValue.put(value, id); return value;
    }
    public ResourceLocation m_7981_(T value) { return byValue.get(value); }
    public T m_7745_(ResourceLocation id) { return byId.get(id); }
}
