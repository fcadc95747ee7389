/*
 * During client setup, registers a love_high item property on the true knife. The property is 1.0
 * when the holder's LOVE exceeds HeldLoveContext.HIGH_LOVE_THRESHOLD and 0.0 otherwise, so item
 * model overrides can switch on it.
 */
package com.Torvoza.determination.client;

import com.Torvoza.determination.capability.DeterminationCapability;
import com.Torvoza.determination.capability.IDetermination;
import com.Torvoza.determination.item.HeldLoveContext;
import com.Torvoza.determination.item.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "determination", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientSetup {

    private static final ResourceLocation LOVE_HIGH =
            ResourceLocation.fromNamespaceAndPath("determination", "love_high");

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // Registration goes through enqueueWork rather than running directly in the handler, so it
        // happens on the main thread after the parallel setup phase.
        event.enqueueWork(() -> {
            ItemProperties.register(
                    ModItems.TRUE_KNIFE.get(),
                    LOVE_HIGH,
                    (stack, level, holder, seed) -> isHighLove(holder) ? 1.0F : 0.0F
            );
        });
    }

    // Falls back to the local player when the item has no holder (e.g. GUI rendering).
    private static boolean isHighLove(LivingEntity holder) {
        LivingEntity source = holder != null ? holder : Minecraft.m_91087_().f_91074_;
        if (source == null) return false;
        // A missing capability counts as LOVE 1, so a holder without data reads as not high unless
        // the threshold is below 1.
        return DeterminationCapability.get(source)
                .map(IDetermination::getLOVE)
                .orElse(1) > HeldLoveContext.HIGH_LOVE_THRESHOLD;
    }
}
