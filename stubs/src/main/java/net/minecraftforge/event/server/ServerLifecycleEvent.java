// Stand-in for Forge's ServerLifecycleEvent (the real one can't be had here).
package net.minecraftforge.event.server;
public class ServerLifecycleEvent extends net.minecraftforge.eventbus.api.Event {
    private final net.minecraft.server.MinecraftServer server;
    public ServerLifecycleEvent(net.minecraft.server.MinecraftServer server) { this.server = server; }
    public net.minecraft.server.MinecraftServer getServer() { return server; }
}
