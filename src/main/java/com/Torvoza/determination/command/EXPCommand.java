/*
 * Registers an operator-only EXP add <amount> command that adds amount to the command source's EXP
 * capability and syncs it.
 */
package com.Torvoza.determination.command;

import com.Torvoza.determination.capability.DeterminationCapability;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class EXPCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("EXP")
            .requires(source -> source.m_6761_(2))
            .then(Commands.m_82127_("add")
                .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                .executes(ctx -> {
                    int amount = IntegerArgumentType.getInteger(ctx, "amount");
                    ServerPlayer player = ctx.getSource().m_81375_();
                    DeterminationCapability.get(player).ifPresent(det -> {
                        det.setEXP(det.getEXP() + amount);
                        com.Torvoza.determination.network.SyncDeterminationPacket.sync(player);
                        // The message reads getEXP() after the set, so it shows the new total.
                        ctx.getSource().m_288197_(() -> Component.m_237113_("Added " + amount + " EXP. Total: " + det.getEXP()), true);
                    });
                    // Returns 1 even when the player has no capability; in that case nothing
                    // changes and no message is sent.
                    return 1;
                })))
        );
    }
}
