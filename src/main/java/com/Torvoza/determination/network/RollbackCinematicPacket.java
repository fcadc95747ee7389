/*
 * Tells the client to start or finish the rollback cinematic. A begin packet calls
 * RollbackCinematicScreen.begin with the soul flag, and any other packet calls complete(). The two
 * booleans go on the wire as begin first, then withSoul.
 */
package com.Torvoza.determination.network;

import com.Torvoza.determination.client.RollbackCinematicScreen;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class RollbackCinematicPacket {

    private final boolean begin;
    private final boolean withSoul;

    public RollbackCinematicPacket(boolean begin, boolean withSoul) {
        this.begin = begin;
        this.withSoul = withSoul;
    }

    public static void encode(RollbackCinematicPacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.begin);
        buf.writeBoolean(msg.withSoul);
    }

    public static RollbackCinematicPacket decode(FriendlyByteBuf buf) {
        return new RollbackCinematicPacket(buf.readBoolean(), buf.readBoolean());
    }

    public static void handle(RollbackCinematicPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // Runs on the main thread and only on the client dist, so a dedicated server ignores it.
        // withSoul has no effect when begin is false.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            if (msg.begin) {
                RollbackCinematicScreen.begin(msg.withSoul);
            } else {
                RollbackCinematicScreen.complete();
            }
        }));
        ctx.get().setPacketHandled(true);
    }
}
