// Stand-in for Forge's ForgeRegistry: a plain name <-> value map (the real Forge can't be had here).
package net.minecraftforge.registries;
import java.util.*;
import net.minecraft.resources.ResourceLocation;
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    private final Map<ResourceLocation, V> byKey = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();
    ForgeRegistry(ResourceLocation name) { this.name = name; }
    @Override public ResourceLocation getRegistryName() { return name; }
    /**
     * A null value is stored here without complaint, whereas Forge refuses to register a null
     * object.
     */
    @Override public synchronized void register(ResourceLocation key, V value) {
        if (byKey.containsKey(key)) throw new IllegalStateException("Duplicate registration " + key + " in " + name);
        byKey.put(key, value);
        byValue.put(value, key);
    }
    @Override public synchronized V getValue(ResourceLocation key) { return byKey.get(key); }
    @Override public synchronized ResourceLocation getKey(V value) { return byValue.get(value); }
    @Override public synchronized boolean containsKey(ResourceLocation key) { return byKey.containsKey(key); }
    @Override public synchronized Set<ResourceLocation> getKeys() { return Set.copyOf(byKey.keySet()); }
    @Override public String toString() { return "Registry[" + name + "]"; }
}
