/*
 * Registers the mod's two entity types in a Forge deferred register under the determination
 * namespace, each built from its constructor inside a supplier;
 * MegaloStrikeBackBulletEntity.launch obtains its type through MEGALO_STRIKE_BACK_BULLET.get().
 */
package com.Torvoza.determination.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Entity-type registrations. */
public final class ModEntities {
    /**
     * Holds only static registrations, so it is never instantiated.
     */
    private ModEntities() {}

    /**
     * The entries below are added to this register when the class loads, and their builder
     * suppliers run only when the register itself performs the registration.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "determination");

    /** Entity carrying the swing slash visual. */
    public static final RegistryObject<EntityType<SwingSlashEntity>> SWING_SLASH =
            ENTITIES.register("swing_slash", () -> EntityType.Builder
                    .<SwingSlashEntity>m_20704_(SwingSlashEntity::new, MobCategory.MISC)
                    .m_20699_(0.2F, 0.2F).m_20702_(48).m_20717_(20).m_20719_()
                    .m_20712_("swing_slash"));

    /** The bullet fired by Megalo Strike Back. */
    public static final RegistryObject<EntityType<MegaloStrikeBackBulletEntity>> MEGALO_STRIKE_BACK_BULLET =
            ENTITIES.register("megalo_strike_back_bullet", () -> EntityType.Builder
                    .<MegaloStrikeBackBulletEntity>m_20704_(MegaloStrikeBackBulletEntity::new, MobCategory.MISC)
                    .m_20699_(0.5F, 0.5F).m_20702_(64).m_20717_(1).m_20719_()
                    .m_20712_("megalo_strike_back_bullet"));
}
