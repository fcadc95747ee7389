/*
 * Carries a save point's position and the data its screen shows from the server to the client,
 * where the handler opens SavePointScreen with those values. encode writes the eleven fields in
 * constructor order, and decode reads them back in that same order straight into the constructor.
 * A field that is added or moved must therefore change all three places at once, or every later
 * value is read from the wrong bytes.
 */
package com.Torvoza.determination.network;

import com.Torvoza.determination.client.SavePointScreen;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class OpenSavePointPacket {

    private final BlockPos pos;
    private final String playerName;
    private final int love;
    private final int playTimeTicks;
    private final String biomeId;
    private final String structureId;
    private final boolean showHpMessage;
    private final String flavorId;
    private final boolean red;
    private final boolean canSave;
    private final int cooldownSeconds;

    public OpenSavePointPacket(BlockPos pos, String playerName, int love, int playTimeTicks,
                               String biomeId, String structureId, boolean showHpMessage,
                               String flavorId, boolean red, boolean canSave, int cooldownSeconds) {
        this.pos = pos;
        this.playerName = playerName;
        this.love = love;
        this.playTimeTicks = playTimeTicks;
        this.biomeId = biomeId;
        this.structureId = structureId;
        this.showHpMessage = showHpMessage;
        this.flavorId = flavorId;
        this.red = red;
        this.canSave = canSave;
        this.cooldownSeconds = cooldownSeconds;
    }

    /**
     * Wire order is the position, the player name, two ints for love and play time in ticks, the
     * biome and structure strings, the HP-message flag, the flavor string, the red and can-save
     * flags, and then the cooldown in seconds.
     */
    public static void encode(OpenSavePointPacket msg, FriendlyByteBuf buf) {

        buf.m_130064_(msg.pos);
        buf.m_130070_(msg.playerName);
        buf.writeInt(msg.love);
        buf.writeInt(msg.playTimeTicks);
        buf.m_130070_(msg.biomeId);
        buf.m_130070_(msg.structureId);
        buf.writeBoolean(msg.showHpMessage);
        buf.m_130070_(msg.flavorId);
        buf.writeBoolean(msg.red);
        buf.writeBoolean(msg.canSave);
        buf.writeInt(msg.cooldownSeconds);
    }

    public static OpenSavePointPacket decode(FriendlyByteBuf buf) {

        return new OpenSavePointPacket(
                buf.m_130135_(),
                buf.m_130277_(),
                buf.readInt(),
                buf.readInt(),
                buf.m_130277_(),
                buf.m_130277_(),
                buf.readBoolean(),
                buf.m_130277_(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readInt()
        );

    }

    /**
     * enqueueWork moves the call onto the main thread, and unsafeRunWhenOn runs it only on the
     * client dist. The nested supplier keeps SavePointScreen from being referenced until that
     * check passes, so a dedicated server that receives this packet does nothing.
     */
    public static void handle(OpenSavePointPacket msg,
                              Supplier<NetworkEvent.Context> ctx) {

        ctx.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(
                        Dist.CLIENT,
                        () -> () ->
                                SavePointScreen.open(
                                        msg.pos,
                                        msg.playerName,
                                        msg.love,
                                        msg.playTimeTicks,
                                        msg.biomeId,
                                        msg.structureId,
                                        msg.showHpMessage,
                                        msg.flavorId,
                                        msg.red,
                                        msg.canSave,
                                        msg.cooldownSeconds
                                )
                )
        );

        // Marks the packet handled as soon as the work is queued, which is before the screen has
        // actually opened.
        ctx.get().setPacketHandled(true);
    }
}
