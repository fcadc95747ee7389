// Stand-in for Forge's IForgeRegistry (the real Forge can't be had here).
package net.minecraftforge.registries;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;
public interface IForgeRegistry<V> {
    ResourceLocation getRegistryName();
    void register(ResourceLocation key, V value);
    V getValue(ResourceLocation key);
    ResourceLocation getKey(V value);
    boolean containsKey(ResourceLocation key);
    Set<ResourceLocation> getKeys();
}
