/*
 * Carries a player's choice at a save point from the client to the server: the block position and
 * whether to save. The server passes both to SavePointBlock.performAction for the sending player.
 * The position is written first and the flag second, matching decode.
 */
package com.Torvoza.determination.network;

import com.Torvoza.determination.block.SavePointBlock;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class SavePointActionPacket {

    private final BlockPos pos;
    private final boolean save;

    public SavePointActionPacket(BlockPos pos, boolean save) {
        this.pos = pos;
        this.save = save;
    }

    public static void encode(SavePointActionPacket msg, FriendlyByteBuf buf) {
        buf.m_130064_(msg.pos);
        buf.writeBoolean(msg.save);
    }

    public static SavePointActionPacket decode(FriendlyByteBuf buf) {
        return new SavePointActionPacket(
                buf.m_130135_(),
                buf.readBoolean()
        );
    }

    public static void handle(SavePointActionPacket msg,
                              Supplier<NetworkEvent.Context> ctx) {

        NetworkEvent.Context context = ctx.get();
        ServerPlayer sender = context.getSender();

        // A null sender means the packet did not arrive from a server-side player connection, so
        // it is marked handled and dropped without queueing any work.
        if (sender == null) {
            context.setPacketHandled(true);
            return;
        }

        context.enqueueWork(() ->
                SavePointBlock.performAction(sender, msg.pos, msg.save)
        );

        context.setPacketHandled(true);
    }
}
