/*
 * Hooks the start of EntityStorage.storeEntities and hands both the storage and the batch of chunk
 * entities to RollbackHandler.beforeStoreEntities before the original body runs.
 */
package com.Torvoza.determination.mixin;

import com.Torvoza.determination.event.RollbackHandler;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.chunk.storage.EntityStorage;
import net.minecraft.world.level.entity.ChunkEntities;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EntityStorage.class)
public class MixinEntityStorage {
    @Inject(method = "storeEntities", at = @At("HEAD"))
    private void determination$beforeStoreEntities(ChunkEntities<Entity> entities, CallbackInfo ci) {
        // The cast through Object is needed because the mixin class is not statically an
        // EntityStorage; at runtime this is the target instance.
        RollbackHandler.beforeStoreEntities((EntityStorage) (Object) this, entities);
    }
}
