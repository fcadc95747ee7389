// Stand-in for Minecraft's ServerPlayer (the real game can't be had here).
package net.minecraft.server.level;
import com.mojang.authlib.GameProfile;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.world.level.GameType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    public final MinecraftServer f_8924_;
    public ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode();
    private final ServerStatsCounter stats;
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.m_6106_().spawn, 0.0F, profile);
        this.f_8924_ = server;
        this.stats = new ServerStatsCounter(server, server.m_129843_(net.minecraft.world.level.storage.LevelResource.f_78182_).resolve("stats").resolve(profile.getId() + ".json").toFile());
    }
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    public ServerStatsCounter m_8951_() { return stats; }
    public PlayerAdvancements m_8960_() { return advancements; }
    @Override public boolean m_7500_() { return f_8941_.m_9290_() == GameType.CREATIVE; }
    @Override public boolean m_5833_() { return f_8941_.m_9290_() == GameType.SPECTATOR; }
    public boolean m_143403_(GameType type) { return f_8941_.m_143473_(type); }
    public void m_8999_(ServerLevel target, double x, double y, double z, float yRot, float xRot) {
        ServerLevel from = m_284548_();
        if (target != from) {
            from.removePlayer(this);
            this.level = target;
            m_7678_(x, y, z, yRot, xRot);
            target.addPlayer(this);
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this));
        } else {
            m_7678_(x, y, z, yRot, xRot);
        }
    }
    public void m_213846_(Component message) { m_240418_(message, false); }
    /**
     * Messages are printed to standard output and never sent through the connection; Minecraft
     * sends them to the client as a packet.
     */
    public void m_240418_(Component message, boolean overlay) { System.out.println("[" + (overlay ? "actionbar " : "chat ") + m_36316_().getName() + "] " + message.getString()); }
    public void m_9015_(ServerPlayer old, boolean keepEverything) {
        f_8941_.m_143473_(old.f_8941_.m_9290_());
        m_36327_().m_7797_(old.m_36327_().m_7927_());
        if (keepEverything) {
            m_150109_().m_36035_(old.m_150109_().m_36026_(new ListTag()));
            m_21153_(old.m_21223_());
            m_36324_().m_38705_(old.m_36324_().m_38702_());
            m_36324_().m_38717_(old.m_36324_().m_38722_());
            f_36078_ = old.f_36078_; f_36079_ = old.f_36079_; f_36080_ = old.f_36080_;
        }
    }
    @Override
    protected void m_7380_(CompoundTag tag) { super.m_7380_(tag); tag.m_128405_("playerGameType", f_8941_.m_9290_().m_46392_()); }
    @Override
    protected void m_7378_(CompoundTag tag) { super.m_7378_(tag); if (tag.m_128425_("playerGameType", 99)) f_8941_.m_143473_(GameType.m_46393_(tag.m_128451_("playerGameType"))); }
}
