// Stand-in for Forge's ServerAboutToStartEvent (the real one can't be had here).
package net.minecraftforge.event.server;
public class ServerAboutToStartEvent extends ServerLifecycleEvent {
    public ServerAboutToStartEvent(net.minecraft.server.MinecraftServer server) { super(server); }
}
