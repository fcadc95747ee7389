/*
 * At the end of each client tick, reads the local player's LOVE and pushes it into
 * HeldLoveContext, so item code sees a value refreshed once per tick.
 */
package com.Torvoza.determination.client;

import com.Torvoza.determination.capability.DeterminationCapability;
import com.Torvoza.determination.capability.IDetermination;
import com.Torvoza.determination.item.HeldLoveContext;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "determination", value = Dist.CLIENT)
public final class ClientHeldLoveUpdater {

    private ClientHeldLoveUpdater() {}

    public static void refresh() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // Falls back to 0 when there is no local player or no capability, so each call sets
        // HeldLoveContext and never leaves an older player's value behind.
        int love = 0;
        if (player != null) {
            love = DeterminationCapability.get(player).map(IDetermination::getLOVE).orElse(0);
        }
        HeldLoveContext.setHeldLove(love);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        refresh();
    }
}
