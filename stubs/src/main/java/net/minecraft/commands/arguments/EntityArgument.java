// Stand-in for Minecraft's EntityArgument: @s, @a, @e, a player or entity name, or a UUID (the real game can't be had here).
package net.minecraft.commands.arguments;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.*;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
/**
 * Keeps the raw token and resolves it only when read, against all players and levels.
 */
public class EntityArgument implements ArgumentType<String> {
    private final boolean single;
    private EntityArgument(boolean single) { this.single = single; }
    public static EntityArgument m_91449_() { return new EntityArgument(true); }
    public static EntityArgument m_91460_() { return new EntityArgument(false); }
    @Override public String parse(String token) throws CommandSyntaxException {
        if (single && (token.equals("@a") || token.equals("@e")))
            throw new CommandSyntaxException("Only one entity is allowed, but the provided selector allows more than one");
        // @p, @r and bracketed selector options are rejected here, though the game accepts them.
        if (token.startsWith("@") && !token.equals("@s") && !token.equals("@a") && !token.equals("@e"))
            throw new CommandSyntaxException("Unknown selector type '" + token + "'");
        return token;
    }
    public static Entity m_91452_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        List<Entity> found = resolve(ctx, name);
        if (found.size() > 1) throw new CommandSyntaxException("Only one entity is allowed, but the provided selector allows more than one");
        return found.get(0);
    }
    public static Collection<? extends Entity> m_91461_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        return resolve(ctx, name);
    }
    private static List<Entity> resolve(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        String token = ctx.getArgument(name, String.class);
        CommandSourceStack source = ctx.getSource();
        MinecraftServer server = source.m_81377_();
        List<Entity> out = new ArrayList<>();
        if (token.equals("@s")) {
            if (source.m_81373_() != null) out.add(source.m_81373_());
        } else if (token.equals("@a")) {
            out.addAll(server.m_6846_().m_11314_());
        } else {
            for (ServerPlayer p : server.m_6846_().m_11314_()) if (p.m_7755_().getString().equals(token)) out.add(p);
            // Names that match no player are also tried against every entity's name, whereas the
            // game finds only players by name and other entities by UUID.
            if (out.isEmpty()) {
                UUID uuid = null;
                try { uuid = UUID.fromString(token); } catch (IllegalArgumentException notUuid) { }
                for (ServerLevel level : server.m_129785_())
                    for (Entity e : level.m_142646_().m_142273_())
                        if (token.equals("@e") || (uuid != null ? uuid.equals(e.m_20148_()) : e.m_7755_().getString().equals(token))) out.add(e);
            }
        }
        if (out.isEmpty()) throw new CommandSyntaxException("No entity was found");
        return out;
    }
}
