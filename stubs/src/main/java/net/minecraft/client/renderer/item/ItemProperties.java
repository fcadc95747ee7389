// Stand-in for Minecraft's ItemProperties (the real game can't be had here): per-item model property functions.
package net.minecraft.client.renderer.item;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
public class ItemProperties {
    private static final Map<Item, Map<ResourceLocation, ClampedItemPropertyFunction>> PROPERTIES = new HashMap<>();
    public static ClampedItemPropertyFunction register(Item item, ResourceLocation name, ClampedItemPropertyFunction fn) {
        PROPERTIES.computeIfAbsent(item, k -> new HashMap<>()).put(name, fn);
        return fn;
    }
    public static Map<ResourceLocation, ClampedItemPropertyFunction> of(Item item) { return PROPERTIES.getOrDefault(item, Map.of()); }
}
