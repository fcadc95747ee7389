// Stand-in for Forge's RegistryObject (the real Forge can't be had here).
package net.minecraftforge.registries;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
public class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private volatile T value;
    RegistryObject(ResourceLocation id) { this.id = id; }
    /** An object whose value exists from the start (Forge's own entries). */
    public static <T> RegistryObject<T> of(ResourceLocation id, T value) { RegistryObject<T> r = new RegistryObject<>(id); r.value = value; return r; }
    void set(T v) { value = v; }
    public ResourceLocation getId() { return id; }
    public boolean isPresent() { return value != null; }
    @Override public T get() {
        T v = value;
        if (v == null) throw new NullPointerException("Registry Object not present: " + id);
        return v;
    }
}
