// Stand-in for Forge's DeferredRegister (the real Forge can't be had here).
package net.minecraftforge.registries;
import java.util.*;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
public class DeferredRegister<T> {
    private record Entry<T>(RegistryObject<T> obj, Supplier<? extends T> supplier) {}
    private final IForgeRegistry<T> registry;
    private final String modid;
    private final List<Entry<T>> entries = new ArrayList<>();
    private boolean seenEvent;
    private DeferredRegister(IForgeRegistry<T> registry, String modid) { this.registry = registry; this.modid = modid; }
    public static <T> DeferredRegister<T> create(IForgeRegistry<T> registry, String modid) { return new DeferredRegister<>(registry, modid); }
    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String modid) { return new DeferredRegister<>(ForgeRegistries.forKey(key), modid); }
    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        if (seenEvent) throw new IllegalStateException("Cannot register " + name + " after the RegisterEvent");
        RegistryObject<I> obj = new RegistryObject<>(new ResourceLocation(modid, name));
        entries.add(new Entry<>((RegistryObject<T>) obj, sup));
        return obj;
    }
    /**
     * Calling this twice adds a second listener here, and its entries then fail the duplicate
     * check in ForgeRegistry. Forge instead throws as soon as a DeferredRegister is registered to
     * a second bus.
     */
    public void register(IEventBus bus) {
        bus.addListener(RegisterEvent.class, e -> {
            if (e.getForgeRegistry() != registry) return;
            seenEvent = true;
            for (Entry<T> en : entries) {
                T value = en.supplier().get();
                registry.register(en.obj().getId(), value);
                en.obj().set(value);
            }
        });
    }
}
