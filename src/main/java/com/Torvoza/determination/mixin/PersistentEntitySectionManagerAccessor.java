/*
 * Generates a Mixin accessor for the private permanentStorage field of
 * PersistentEntitySectionManager, returning it typed as the EntityPersistentStorage interface
 * rather than a concrete class.
 */
package com.Torvoza.determination.mixin;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.entity.EntityPersistentStorage;
import net.minecraft.world.level.entity.PersistentEntitySectionManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(PersistentEntitySectionManager.class)
public interface PersistentEntitySectionManagerAccessor {
    @Accessor("permanentStorage")
    EntityPersistentStorage<Entity> determination$getPermanentStorage();
}
