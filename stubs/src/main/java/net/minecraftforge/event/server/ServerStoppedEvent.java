// Stand-in for Forge's ServerStoppedEvent (the real one can't be had here).
package net.minecraftforge.event.server;
public class ServerStoppedEvent extends ServerLifecycleEvent {
    public ServerStoppedEvent(net.minecraft.server.MinecraftServer server) { super(server); }
}
