// Stand-in for Minecraft's CommandSourceStack (the real game can't be had here).
package net.minecraft.commands;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
/**
 * Holds only entity, server, permission level and a message sink, without the game's position,
 * level or rotation.
 */
public class CommandSourceStack {
    private final Entity entity;
    private final MinecraftServer server;
    private final int permissionLevel;
    private final Consumer<Component> output;
    /** entity: the player or entity running it, null for the console; output receives success and failure messages. */
    public CommandSourceStack(Entity entity, MinecraftServer server, int permissionLevel, Consumer<Component> output) {
        this.entity = entity; this.server = server; this.permissionLevel = permissionLevel; this.output = output;
    }
    public boolean m_6761_(int level) { return permissionLevel >= level; }
    public Entity m_81373_() { return entity; }
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) return p;
        throw new CommandSyntaxException("A player is required to run this command here");
    }
    public MinecraftServer m_81377_() { return server; }
    public void m_81352_(Component message) { output.accept(message); }
    /**
     * broadcastToAdmins is ignored, whereas the game also relays the message to operators when it
     * is set.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) { output.accept(message.get()); }
}
