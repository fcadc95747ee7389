/*
 * Generates Mixin accessors that read the private worker and level fields of an EntityStorage, so
 * mod code can reach its IOWorker and owning ServerLevel without reflection.
 */
package com.Torvoza.determination.mixin;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.storage.EntityStorage;
import net.minecraft.world.level.chunk.storage.IOWorker;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(EntityStorage.class)
public interface EntityStorageAccessor {
    @Accessor("worker")
    IOWorker determination$getWorker();

    @Accessor("level")
    ServerLevel determination$getLevel();
}
