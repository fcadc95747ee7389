/*
 * Tells the client to open or close TrueDeathScreen, according to its single boolean.
 */
package com.Torvoza.determination.network;

import com.Torvoza.determination.client.TrueDeathScreen;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class TrueDeathPacket {

    private final boolean open;

    public TrueDeathPacket(boolean open) {
        this.open = open;
    }

    public static void encode(TrueDeathPacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.open);
    }

    public static TrueDeathPacket decode(FriendlyByteBuf buf) {
        return new TrueDeathPacket(buf.readBoolean());
    }

    public static void handle(TrueDeathPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The work is queued onto the main thread and runs only on the client dist. The nested
        // supplier keeps TrueDeathScreen unreferenced on a dedicated server, which does nothing
        // with this packet. setPacketHandled is called right after queueing, before the screen
        // changes.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            if (msg.open) {
                TrueDeathScreen.open();
            } else {
                TrueDeathScreen.close();
            }
        }));
        ctx.get().setPacketHandled(true);
    }
}
