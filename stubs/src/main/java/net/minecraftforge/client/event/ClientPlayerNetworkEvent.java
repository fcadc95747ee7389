// Stand-in for Forge's ClientPlayerNetworkEvent (the real one can't be had here).
package net.minecraftforge.client.event;
public class ClientPlayerNetworkEvent extends net.minecraftforge.eventbus.api.Event {
    public static class LoggingIn extends ClientPlayerNetworkEvent {}
}
