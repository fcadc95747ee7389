/*
 * Owns the mod's single Forge SimpleChannel and registers each packet class on it with its
 * encoder, decoder and handler. init must run on both client and server before anything is sent.
 * Both sides must register the same classes in the same order, because each class is identified on
 * the wire by the number it is given here.
 */
package com.Torvoza.determination.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetwork {

    /**
     * Both sides offer this same string and check it with equals, so the channel rejects a peer
     * that reports any other version.
     */
    private static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("determination", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Incremented once per registration, so SyncDeterminationPacket gets 0 and
     * TerminateDeathPacket gets 6. It is not reset, so a second init call would continue numbering
     * from 7.
     */
    private static int id = 0;

    public static void init() {

        CHANNEL.registerMessage(
                id++,
                SyncDeterminationPacket.class,
                SyncDeterminationPacket::encode,
                SyncDeterminationPacket::decode,
                SyncDeterminationPacket::handle
        );

        CHANNEL.registerMessage(
                id++,
                OpenSavePointPacket.class,
                OpenSavePointPacket::encode,
                OpenSavePointPacket::decode,
                OpenSavePointPacket::handle
        );

        CHANNEL.registerMessage(
                id++,
                SavePointActionPacket.class,
                SavePointActionPacket::encode,
                SavePointActionPacket::decode,
                SavePointActionPacket::handle
        );

        CHANNEL.registerMessage(
                id++,
                TrueDeathPacket.class,
                TrueDeathPacket::encode,
                TrueDeathPacket::decode,
                TrueDeathPacket::handle
        );

        CHANNEL.registerMessage(
                id++,
                SwingTrailPacket.class,
                SwingTrailPacket::encode,
                SwingTrailPacket::decode,
                SwingTrailPacket::handle
        );

        CHANNEL.registerMessage(
                id++,
                RollbackCinematicPacket.class,
                RollbackCinematicPacket::encode,
                RollbackCinematicPacket::decode,
                RollbackCinematicPacket::handle
        );

        CHANNEL.registerMessage(
                id++,
                TerminateDeathPacket.class,
                TerminateDeathPacket::encode,
                TerminateDeathPacket::decode,
                TerminateDeathPacket::handle
        );
    }
}
