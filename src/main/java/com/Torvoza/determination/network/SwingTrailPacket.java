/*
 * Sent by a client with a sequence number as its single field, so that the server can call
 * ModEventSubscriber.spawnSwingTrail for that player with it.
 */
package com.Torvoza.determination.network;

import com.Torvoza.determination.event.ModEventSubscriber;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class SwingTrailPacket {

    private final int seq;

    public SwingTrailPacket(int seq) { this.seq = seq; }

    public int seq() { return seq; }

    public static void encode(SwingTrailPacket msg, FriendlyByteBuf buf) { buf.m_130130_(msg.seq); }

    public static SwingTrailPacket decode(FriendlyByteBuf buf) { return new SwingTrailPacket(buf.m_130242_()); }

    public static void handle(SwingTrailPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ServerPlayer sender = ctx.get().getSender();
        // Without a server-side sender nothing is queued, but the packet is still marked handled
        // below.
        if (sender != null) {
            int seq = msg.seq();
            ctx.get().enqueueWork(() -> ModEventSubscriber.spawnSwingTrail(sender, seq));
        }
        ctx.get().setPacketHandled(true);
    }
}
