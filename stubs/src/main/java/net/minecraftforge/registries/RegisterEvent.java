// Stand-in for Forge's RegisterEvent, fired by the host once per registry on the mod bus (the real Forge can't be had here).
package net.minecraftforge.registries;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
public class RegisterEvent extends Event {
    private final IForgeRegistry<?> registry;
    public RegisterEvent(IForgeRegistry<?> registry) { this.registry = registry; }
    public IForgeRegistry<?> getForgeRegistry() { return registry; }
    /** Fires one RegisterEvent per registry, blocks first, then items, then the rest. */
    public static void fireAll(IEventBus modBus) { for (IForgeRegistry<?> r : ForgeRegistries.all()) modBus.post(new RegisterEvent(r)); }
}
