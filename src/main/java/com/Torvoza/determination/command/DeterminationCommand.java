/*
 * Registers an operator-only command that overwrites the determination of selected entities, and
 * routes each target down one of two storage paths. Player targets are written into the
 * world-level DeterminationLedger, keyed by a per-player value. Other living targets have their
 * capability overwritten directly through applyToBody. The ALLOW_DETERMINATION_COMMAND flag is
 * read when the command runs, not when it is registered, so the node always exists and toggling
 * the config needs no re-registration.
 */
package com.Torvoza.determination.command;

import com.Torvoza.determination.capability.DeterminationCapability;
import com.Torvoza.determination.capability.IDetermination;
import com.Torvoza.determination.config.DeterminationConfig;
import com.Torvoza.determination.network.SyncDeterminationPacket;
import com.Torvoza.determination.utils.ProgressionUtils;
import com.Torvoza.determination.world.DeterminationLedger;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class DeterminationCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The tree is De <target> set <value>; IntegerArgumentType.integer(0) makes the parser
        // reject negative values before set is ever called.
        dispatcher.register(Commands.m_82127_("De")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("target", EntityArgument.m_91460_())
                        .then(Commands.m_82127_("set")
                                .then(Commands.m_82129_("value", IntegerArgumentType.integer(0))
                                        .executes(ctx -> set(ctx.getSource(),
                                                EntityArgument.m_91461_(ctx, "target"),
                                                IntegerArgumentType.getInteger(ctx, "value")))))));
    }

    /**
     * Returns 0 when the config flag is off or nothing was changed, otherwise a change count in
     * which all players together count once. Example: two players and three mobs that carry the
     * capability give 1 + 3 = 4.
     */
    private static int set(CommandSourceStack source, Collection<? extends Entity> targets, int value) {
        if (!DeterminationConfig.ALLOW_DETERMINATION_COMMAND.get()) {
            source.m_81352_(Component.m_237115_("determination.command.disabled"));
            return 0;
        }
        // Players receive value unchanged, so a player can be set to 0 while a mob in the same
        // selection gets the clamped bodyValue.
        int bodyValue = Math.max(IDetermination.DETERMINATION_MIN, value); // non-player bodies get at least 1
        boolean touchedLedger = false;
        int touchedBodies = 0;
        // Entities that are not living, and living bodies without the capability (applyToBody
        // returns false), are skipped without any message.
        for (Entity target : targets) {
            if (target instanceof ServerPlayer player) {
                DeterminationLedger.get(source.m_81377_()).setValue(player.m_20148_(), value);
                touchedLedger = true;
            } else if (target instanceof LivingEntity living && applyToBody(living, bodyValue)) {
                touchedBodies++;
            }
        }
        // This fails only when the selection held no player and no living body with the
        // capability.
        if (!touchedLedger && touchedBodies == 0) {
            source.m_81352_(Component.m_237115_("determination.command.not_living"));
            return 0;
        }
        // Sync runs once after the loop rather than once per target, and it goes to every online
        // player, not only the selected ones.
        if (touchedLedger) {
            MinecraftServer server = source.m_81377_();
            for (ServerPlayer online : server.m_6846_().m_11314_()) {
                SyncDeterminationPacket.sync(online);
            }
        }
        int changed = (touchedLedger ? 1 : 0) + touchedBodies;
        // Once any body was touched, the message shows bodyValue even if players in the same
        // selection got the raw value. Example: value 0 with one player and one mob reports the
        // clamped body value, while the player holds 0.
        int reported = touchedBodies > 0 ? bodyValue : value;
        // The single-target message names the entity, which is reached only if that entity was
        // changed. The many-target message shows changed, so selecting three players reports 1.
        if (targets.size() == 1) {
            Entity only = targets.iterator().next();
            source.m_288197_(() -> Component.m_237110_("determination.command.set",
                    only.m_5446_(), reported), true);
        } else {
            source.m_288197_(() -> Component.m_237110_("determination.command.set.many",
                    changed, reported), true);
        }
        return changed;
    }

    // Overwrites a non-player body's determination and syncs it; false if it has no capability.
    private static boolean applyToBody(LivingEntity living, int value) {
        // The follow-range update runs after setDetermination because it reads the new value from
        // det. The sync comes last so it carries both changes.
        return DeterminationCapability.get(living).map(det -> {
            det.setDetermination(value);
            ProgressionUtils.applyDeterminationFollowRange(living, det);
            SyncDeterminationPacket.sync(living);
            return true;
        }).orElse(false);
    }
}
