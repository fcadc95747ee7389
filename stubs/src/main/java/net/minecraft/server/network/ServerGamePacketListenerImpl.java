// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection; the host sets where sent packets go (the real game can't be had here).
package net.minecraft.server.network;
import java.util.function.Consumer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;
public class ServerGamePacketListenerImpl {
    public ServerPlayer f_9743_;
    public Consumer<Packet<?>> out = p -> {};
    public ServerGamePacketListenerImpl(ServerPlayer player) { this.f_9743_ = player; }
    public void m_9829_(Packet<?> packet) { out.accept(packet); }
}
