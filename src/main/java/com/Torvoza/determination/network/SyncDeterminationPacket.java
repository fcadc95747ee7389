/*
 * Copies a living entity's determination capability (LOVE, EXP, the two divisors, base health and
 * determination) from the server to clients. For players it also sends the ledger value and the
 * strongest flag. sync reads the data once and sends one copy to players tracking the entity, and,
 * when the entity is a ServerPlayer, a second copy to that player alone with self set. On the
 * client, handle finds the entity and overwrites its capability fields. Only for the local player
 * does it also refresh held LOVE and update ClientDetermination.
 */
package com.Torvoza.determination.network;

import com.Torvoza.determination.capability.DeterminationCapability;
import com.Torvoza.determination.client.ClientDetermination;
import com.Torvoza.determination.client.ClientHeldLoveUpdater;
import com.Torvoza.determination.world.DeterminationGate;
import com.Torvoza.determination.world.DeterminationLedger;
import com.Torvoza.determination.world.StrongestDetermination;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SyncDeterminationPacket {

    private final int entityId;

    private final int love;
    private final long exp;

    private final double divisor;
    private final double defenseDivisor;

    private final double baseHealth;
    private final int determination;

    /**
     * A value of -1 means there is no ledger value, and the client then leaves its stored
     * determination and strongest flag unchanged.
     */
    private final int determinationValue;
    private final boolean strongest;
    /**
     * True only on the copy sent to the entity's own player, which lets the client fall back to
     * its local player when the id lookup misses.
     */
    private final boolean self;

    public SyncDeterminationPacket(int entityId,
                                   int love,
                                   long exp,
                                   double divisor,
                                   double defenseDivisor,
                                   double baseHealth,
                                   int determination,
                                   boolean strongest,
                                   int determinationValue,
                                   boolean self) {

        this.entityId = entityId;

        this.love = love;
        this.exp = exp;

        this.divisor = divisor;
        this.defenseDivisor = defenseDivisor;

        this.baseHealth = baseHealth;
        this.determination = determination;

        this.strongest = strongest;
        this.determinationValue = determinationValue;
        this.self = self;
    }

    /**
     * Wire order follows the constructor, not the field declarations: strongest is written before
     * determinationValue, and decode reads them in that same order.
     */
    public static void encode(SyncDeterminationPacket msg, FriendlyByteBuf buf) {

        buf.writeInt(msg.entityId);

        buf.writeInt(msg.love);
        buf.writeLong(msg.exp);

        buf.writeDouble(msg.divisor);
        buf.writeDouble(msg.defenseDivisor);

        buf.writeDouble(msg.baseHealth);
        buf.writeInt(msg.determination);

        buf.writeBoolean(msg.strongest);
        buf.writeInt(msg.determinationValue);
        buf.writeBoolean(msg.self);
    }

    public static SyncDeterminationPacket decode(FriendlyByteBuf buf) {

        return new SyncDeterminationPacket(
                buf.readInt(),
                buf.readInt(),
                buf.readLong(),
                buf.readDouble(),
                buf.readDouble(),
                buf.readDouble(),
                buf.readInt(),
                buf.readBoolean(),
                buf.readInt(),
                buf.readBoolean()
        );
    }

    public static void handle(SyncDeterminationPacket msg,
                              Supplier<NetworkEvent.Context> ctx) {

        ctx.get().enqueueWork(() -> {

            // Stops when f_91073_ is null, since the id lookup below goes through it; the update
            // is then dropped.
            if (Minecraft.m_91087_().f_91073_ == null) return;

            Entity entity =
                    Minecraft.m_91087_()
                            .f_91073_
                            .m_6815_(msg.entityId);
            // The fallback applies only to the self copy, so a player's own data still lands when
            // m_6815_ finds no entity under that id.
            if (entity == null && msg.self) {
                entity = ClientDetermination.localPlayer();
            }

            // This also covers an entity that is still null, since instanceof is false for null.
            if (!(entity instanceof LivingEntity)) return;

            DeterminationCapability.get(entity).ifPresent(det -> {

                det.setLOVE(msg.love);
                det.setEXP(msg.exp);

                det.setDivisor(msg.divisor);
                det.setDefenseDivisor(msg.defenseDivisor);

                det.setBaseHealth(msg.baseHealth);
                det.setDetermination(msg.determination);
            });

            // Other clients also receive the tracking copy of a player, but this branch runs only
            // when the entity is the one held in f_91074_.
            if (entity == Minecraft.m_91087_().f_91074_) {
                ClientHeldLoveUpdater.refresh();
                // When determinationValueOf returned -1 (for example, a player with a null
                // m_20194_()), the ClientDetermination value and strongest flag both stay as they
                // were, even though strongest arrived as false.
                if (msg.determinationValue >= 0) {
                    ClientDetermination.set(msg.determinationValue);
                    ClientDetermination.setStrongest(msg.strongest);
                }
            }

        });

        ctx.get().setPacketHandled(true);
    }

    /**
     * Reads every capability value once so that both copies carry identical data; nothing is sent
     * if the entity has no capability.
     */
    public static void sync(LivingEntity entity) {

        DeterminationCapability.get(entity).ifPresent(det -> {

            int love = det.getLOVE();
            long exp = det.getEXP();

            double divisor = det.getDivisor();
            double defenseDivisor = det.getDefenseDivisor();

            double baseHealth = det.getBaseHealth();
            int determination = det.getDetermination();

            boolean strongest = strongestOf(entity);
            int value = determinationValueOf(entity);

            // Forge's TRACKING_ENTITY target reaches players that track the entity but not the
            // entity itself, which is why a player gets its own copy below.
            ModNetwork.CHANNEL.send(
                    PacketDistributor.TRACKING_ENTITY.with(() -> entity),
                    new SyncDeterminationPacket(
                            entity.m_19879_(),
                            love,
                            exp,
                            divisor,
                            defenseDivisor,
                            baseHealth,
                            determination,
                            strongest,
                            value,
                            false
                    )
            );

            if (entity instanceof ServerPlayer sp) {
                ModNetwork.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> sp),
                        new SyncDeterminationPacket(
                                entity.m_19879_(),
                                love,
                                exp,
                                divisor,
                                defenseDivisor,
                                baseHealth,
                                determination,
                                strongest,
                                value,
                                true
                        )
                );
            }

        });
    }

    /**
     * Returns the DeterminationLedger value for a ServerPlayer whose m_20194_() is non-null, and
     * -1 for any other entity, which the client treats as no update.
     */
    private static int determinationValueOf(LivingEntity entity) {
        if (entity instanceof ServerPlayer player) {
            if (player.m_20194_() != null) {
                return DeterminationLedger.get(player.m_20194_()).valueOf(player.m_20148_());
            }
        }
        return -1;
    }

    /**
     * False for non-players, for a null m_20194_(), and whenever DeterminationGate reports the
     * server sealed; only otherwise does StrongestDetermination decide.
     */
    private static boolean strongestOf(LivingEntity entity) {
        if (entity instanceof ServerPlayer player) {
            if (player.m_20194_() != null) {
                if (DeterminationGate.isSealed(player.m_20194_())) {
                    return false;
                }
                return StrongestDetermination.isStrongest(player.m_20194_(), player.m_20148_());
            }
        }
        return false;
    }
}
