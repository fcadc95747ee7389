// Stand-in for the game's integrated client (the real Minecraft can't be had here): the first player's client, its level of mirrored entities, and its end of the network.
package host;

import java.util.*;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.simple.SimpleChannel;

final class Client implements SimpleChannel.Transport {
    final Host host;
    final Minecraft mc = new Minecraft();
    final Deque<Runnable> work = new ArrayDeque<>();
    final Map<UUID, Entity> mirrors = new HashMap<>();
    ServerPlayer server;

    private Client(Host host) { this.host = host; }

    static void setUp(Host host) { host.client = new Client(host); }

    void join(ServerPlayer p) {
        if (server != null) return;
        server = p;
        connect(p);
    }

    private void connect(ServerPlayer p) {
        server = p;
        mirrors.clear();
        mc.f_91073_ = new ClientLevel(p.m_9236_().m_46472_(), p.m_9236_().m_6106_(), p.m_9236_().m_9598_(), p.m_9236_().m_204166_(p.m_20183_()));
        mc.f_91074_ = new LocalPlayer(mc.f_91073_, p.m_36316_());
        mirror(p, mc.f_91074_);
    }

    void leave(ServerPlayer p) {
        if (p != server) return;
        server = null;
        mc.m_91152_(null);
        mc.f_91074_ = null;
        mc.f_91073_ = null;
    }

    void respawn(ServerPlayer fresh) { if (server != null && fresh.m_20148_().equals(server.m_20148_())) connect(fresh); }

    /** Copies the server entity's saved state, less its capabilities (those come by packet), and tracks it under the server's id. */
    private void mirror(Entity from, Entity to) {
        CompoundTag tag = from.m_20240_(new CompoundTag());
        tag.m_128473_("ForgeCaps");
        to.m_20258_(tag);
        mc.f_91073_.m_104627_(from.m_19879_(), to);
        mirrors.put(from.m_20148_(), to);
    }

    void tick() {
        if (server == null) return;
        if (server.m_9236_().m_46472_() != mc.f_91073_.m_46472_()) connect(server);
        Set<UUID> seen = host.tracked.getOrDefault(server.m_20148_(), Set.of());
        for (Entity e : server.m_9236_().m_142646_().m_142273_()) {
            Entity m = mirrors.get(e.m_20148_());
            if (m == null && (e == server || seen.contains(e.m_20148_())) && !(e instanceof Player)) {
                m = e.m_6095_().m_20615_(mc.f_91073_);
                if (m != null) mirror(e, m);
            }
            if (m != null) {
                m.m_146867_();
                m.m_7678_(e.m_20185_(), e.m_20186_(), e.m_20189_(), e.m_146908_(), e.m_146909_());
            }
        }
        mirrors.values().removeIf(m -> { Entity e = server.m_284548_().m_8791_(m.m_20148_()); if (e == null && m != mc.f_91074_) { m.m_146870_(); return true; } return false; });
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        runWork();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    void runWork() { for (Runnable r; (r = work.poll()) != null; ) r.run(); }

    boolean verb(String[] a) { return false; }

    @Override public void toServer(SimpleChannel channel, byte[] data) { if (server != null) host.toServer(channel, server, data); }

    @Override
    public void toClient(SimpleChannel channel, ServerPlayer player, byte[] data) {
        if (server == null || !player.m_20148_().equals(server.m_20148_())) return;
        channel.receive(data, new NetworkEvent.Context(null, work::add));
        runWork();
    }
}
