// Stand-in for Forge's CapabilityProvider base class (the real Forge can't be had here).
package net.minecraftforge.common.capabilities;
import java.lang.reflect.ParameterizedType;
import java.util.*;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
public abstract class CapabilityProvider<B> implements ICapabilityProvider {
    private Map<ResourceLocation, ICapabilityProvider> caps = Map.of();
    private boolean valid = true;
    /** Posts AttachCapabilitiesEvent<B>, B being the type argument given to CapabilityProvider (e.g. Entity). */
    @SuppressWarnings("unchecked")
    protected final void gatherCapabilities() {
        Class<?> c = getClass();
        while (!(c.getGenericSuperclass() instanceof ParameterizedType p && p.getRawType() == CapabilityProvider.class)) c = c.getSuperclass();
        Class<B> base = (Class<B>) ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
        AttachCapabilitiesEvent<B> event = new AttachCapabilitiesEvent<>(base, (B) this);
        MinecraftForge.EVENT_BUS.post(event);
        caps = new LinkedHashMap<>(event.getCapabilities());
    }
    @Override public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (!valid) return LazyOptional.empty();
        for (ICapabilityProvider p : caps.values()) {
            LazyOptional<T> r = p.getCapability(cap, side);
            if (r.resolve().isPresent()) return r;
        }
        return LazyOptional.empty();
    }
    @Override public <T> LazyOptional<T> getCapability(Capability<T> cap) { return getCapability(cap, null); }
    /**
     * Only clears the flag; Forge also runs the invalidation listeners added during
     * AttachCapabilitiesEvent.
     */
    public void invalidateCaps() { valid = false; }
    public void reviveCaps() { valid = true; }
    public CompoundTag serializeCaps() {
        // Gives an empty tag when nothing is attached, where Forge returns null.
        CompoundTag tag = new CompoundTag();
        caps.forEach((k, p) -> { if (p instanceof ICapabilitySerializable<?> s) tag.m_128365_(k.toString(), s.serializeNBT()); });
        return tag;
    }
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void deserializeCaps(CompoundTag tag) {
        caps.forEach((k, p) -> {
            if (p instanceof ICapabilitySerializable s && tag.m_128425_(k.toString(), 10)) s.deserializeNBT(tag.m_128469_(k.toString()));
        });
    }
}
