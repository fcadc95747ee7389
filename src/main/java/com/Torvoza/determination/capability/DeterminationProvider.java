package com.Torvoza.determination.capability;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Attaches one DeterminationImpl to a living entity. Its NBT is the impl's own tag, unwrapped, so
 * save and rollback code can read ForgeCaps.determination:determination.love directly.
 */
public class DeterminationProvider implements ICapabilitySerializable<CompoundTag> {

    private final DeterminationImpl impl = new DeterminationImpl();
    private final LazyOptional<IDetermination> optional = LazyOptional.of(() -> impl);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return DeterminationCapability.DETERMINATION.orEmpty(cap, optional);
    }

    @Override
    public CompoundTag serializeNBT() {
        return impl.serializeNBT();
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        impl.deserializeNBT(tag);
    }
}
