/*
 * Jade client plugin that adds a "LOVE: n" line to the look-at tooltip of living entities. The
 * line appears only for entities whose determination capability holds a positive LOVE value. The
 * value is whatever the capability reports on the client side.
 */
package com.Torvoza.determination.compat;

import com.Torvoza.determination.capability.DeterminationCapability;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import snownee.jade.api.EntityAccessor;
import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;
import snownee.jade.api.ui.IElementHelper;

@WailaPlugin
public class JadeCompat implements IWailaPlugin {

    /**
     * Identifies this provider to Jade, including in Jade's per-plugin config.
     */
    private static final ResourceLocation UID =
            ResourceLocation.fromNamespaceAndPath("determination", "love");

    private static final IEntityComponentProvider LOVE_PROVIDER = new IEntityComponentProvider() {
        @Override
        public void appendTooltip(ITooltip tooltip, EntityAccessor accessor, IPluginConfig config) {
            // Any other entity type is ignored here, even though registration already limits the
            // provider to LivingEntity and its subclasses.
            if (!(accessor.getEntity() instanceof LivingEntity living)) return;
            DeterminationCapability.get(living).ifPresent(det -> {
                int love = det.getLOVE();
                // Zero or negative LOVE adds nothing, so entities that never gained LOVE keep an
                // unchanged tooltip.
                if (love <= 0) return;
                tooltip.add(IElementHelper.get().text(Component.m_237113_("LOVE: " + love)));
            });
        }

        @Override
        public ResourceLocation getUid() {
            return UID;
        }
    };

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        // Registering against LivingEntity.class makes Jade call the provider for every living
        // subclass, including players.
        registration.registerEntityComponent(LOVE_PROVIDER, LivingEntity.class);
    }
}
