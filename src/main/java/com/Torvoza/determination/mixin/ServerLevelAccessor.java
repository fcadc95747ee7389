/*
 * Generates a Mixin accessor for the private entityManager field of ServerLevel, giving mod code
 * the level's PersistentEntitySectionManager of Entity without reflection.
 */
package com.Torvoza.determination.mixin;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.entity.PersistentEntitySectionManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ServerLevel.class)
public interface ServerLevelAccessor {
    @Accessor("entityManager")
    PersistentEntitySectionManager<Entity> determination$getEntityManager();
}
