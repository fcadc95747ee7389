package com.Torvoza.determination.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Keeps the {@link RollbackCinematicScreen} on top while it is active: every client tick
 * it is re-opened if another screen has replaced it.
 */
@Mod.EventBusSubscriber(modid = "determination", value = Dist.CLIENT)
public final class RollbackCinematicKeeper {
    private RollbackCinematicKeeper() {
    }

    @SubscribeEvent
    public static void onClientTick(final TickEvent.ClientTickEvent event) {
        // This is not filtered by tick phase, so it runs twice per tick. It is a no-op while no
        // sequence is active.
        RollbackCinematicScreen.keepForeground();
    }
}
