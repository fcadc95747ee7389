// Stand-in for Forge's RegisterCapabilitiesEvent (the real Forge can't be had here).
package net.minecraftforge.common.capabilities;
import net.minecraftforge.eventbus.api.Event;
public class RegisterCapabilitiesEvent extends Event {
    public <T> void register(Class<T> type) { CapabilityManager.get(type.getName()); }
}
