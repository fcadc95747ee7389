// Stand-in for Forge's NetworkEvent and its Context (the real Forge can't be had here).
package net.minecraftforge.network;
import java.util.concurrent.Executor;
import net.minecraft.server.level.ServerPlayer;
public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;
        private final Executor mainThread;
        private boolean handled;
        /** sender: the player who sent it (server side) or null (client side); mainThread runs enqueued work. */
        public Context(ServerPlayer sender, Executor mainThread) { this.sender = sender; this.mainThread = mainThread; }
        public Context(ServerPlayer sender) { this(sender, Runnable::run); }
        public ServerPlayer getSender() { return sender; }
        public void enqueueWork(Runnable work) { mainThread.execute(work); }
        public void setPacketHandled(boolean value) { handled = value; }
    }
}
