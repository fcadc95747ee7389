/*
 * An empty client-to-server message. encode writes nothing and decode returns a fresh instance, so
 * the packet carries its meaning only by its type. handle runs on the network thread and hands the
 * work to the server's main thread, where ModEventSubscriber.onStrongestChoseToTerminate acts on
 * the sending player.
 */
package com.Torvoza.determination.network;

import com.Torvoza.determination.event.ModEventSubscriber;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Sent by the hardcore death screen when the strongest chooses to terminate. It has no fields. */
public class TerminateDeathPacket {

    public static void encode(TerminateDeathPacket msg, FriendlyByteBuf buf) {
    }

    public static TerminateDeathPacket decode(FriendlyByteBuf buf) {
        return new TerminateDeathPacket();
    }

    public static void handle(TerminateDeathPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ServerPlayer sender = ctx.get().getSender();
        // getSender is null when the message arrives on the client side, and then no work is
        // queued.
        if (sender != null) {
            ctx.get().enqueueWork(() -> ModEventSubscriber.onStrongestChoseToTerminate(sender));
        }
        // Marked handled in both cases, including when the sender is null.
        ctx.get().setPacketHandled(true);
    }
}
