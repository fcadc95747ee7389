/*
 * Registers an operator-only LOVE <target> set <level> command for one target entity. The actual
 * change is left to ProgressionUtils.setLove, which receives both the entity and its capability. A
 * target that is not living returns 0 with an error message.
 */
package com.Torvoza.determination.command;

import com.Torvoza.determination.capability.DeterminationCapability;
import com.Torvoza.determination.utils.ProgressionUtils;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class LOVECommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("LOVE")
            .requires(source -> source.m_6761_(2))
            .then(Commands.m_82129_("target", EntityArgument.m_91449_())
                .then(Commands.m_82127_("set")
                    .then(Commands.m_82129_("level", IntegerArgumentType.integer(0))
                    .executes(ctx -> {
                        int level = IntegerArgumentType.getInteger(ctx, "level");
                        Entity entity = EntityArgument.m_91452_(ctx, "target");
                        
                        if (entity instanceof LivingEntity living) {
                            // A living target without the capability gets no change and no
                            // message, yet the command still returns 1.
                            DeterminationCapability.get(living).ifPresent(det -> {
                                // The level is passed to setLove as-is, with no clamp against
                                // MAX_BASE_LOVE here.
                                ProgressionUtils.setLove(living, det, level);
                                ctx.getSource().m_288197_(() -> Component.m_237113_("Set LOVE to " + level + " for " + living.m_5446_().getString()), true);
                            });
                        } else {
                            ctx.getSource().m_81352_(Component.m_237113_("Target must be a living entity"));
                            return 0;
                        }
                        return 1;
                    })))
            )
        );
    }
}
