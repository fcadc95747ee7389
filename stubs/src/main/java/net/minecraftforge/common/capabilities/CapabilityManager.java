// Stand-in for Forge's CapabilityManager (the real Forge can't be had here).
package net.minecraftforge.common.capabilities;
import java.util.*;
public class CapabilityManager {
    private static final Map<String, Capability<?>> CAPS = new HashMap<>();
    public static <T> Capability<T> get(CapabilityToken<T> token) { return get(token.getType()); }
    @SuppressWarnings("unchecked")
    static synchronized <T> Capability<T> get(String name) { return (Capability<T>) CAPS.computeIfAbsent(name, Capability::new); }
}
