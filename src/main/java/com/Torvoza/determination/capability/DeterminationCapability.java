/*
 * Attaches one DeterminationProvider under the determination:determination key to each living
 * entity as it is created. The get lookup returns the entity's capability as an Optional, which is
 * empty when nothing is attached.
 */
package com.Torvoza.determination.capability;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "determination")
public class DeterminationCapability {

    public static final Capability<IDetermination> DETERMINATION =
            CapabilityManager.get(new CapabilityToken<>() {});

    @SubscribeEvent
    public static void attachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // Only LivingEntity instances get the data, so get returns an empty Optional for any other
        // entity.
        if (event.getObject() instanceof LivingEntity) {
            event.addCapability(
                    ResourceLocation.fromNamespaceAndPath("determination", "determination"),
                    new DeterminationProvider()
            );
        }
    }

    public static Optional<IDetermination> get(Entity entity) {
        return entity.getCapability(DETERMINATION).resolve();
    }
}
