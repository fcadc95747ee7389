// Stand-in for Minecraft's PlayerList: online players, their data files, respawn (the real game can't be had here).
package net.minecraft.server.players;
import com.mojang.authlib.GameProfile;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    public PlayerList(MinecraftServer server) { this.server = server; }
    public List<ServerPlayer> m_11314_() { return players; }
    public ServerPlayer m_11259_(UUID id) { for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p; return null; }
    public void m_240416_(Component message, boolean overlay) { for (ServerPlayer p : new ArrayList<>(players)) p.m_240418_(message, overlay); }
    private File dataFile(UUID id) { return server.m_129843_(LevelResource.f_78176_).resolve(id + ".dat").toFile(); }
    public ServerPlayer login(GameProfile profile) {
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), profile);
        File file = dataFile(profile.getId());
        if (file.isFile()) {
            try {
                CompoundTag tag = NbtIo.m_128937_(file);
                player.m_20258_(tag);
                ResourceLocation dim = ResourceLocation.m_135820_(tag.m_128461_("Dimension"));
                ServerLevel level = dim == null ? null : server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, dim));
                if (level != null && level != player.m_9236_()) player.m_8999_(level, player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
            } catch (IOException e) { System.err.println("Failed to load player data for " + profile.getName() + ": " + e); }
        }
        player.m_284548_().addPlayer(player);
        players.add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }
    public void logout(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        save(player);
        player.m_284548_().removePlayer(player);
        players.remove(player);
    }
    public void save(ServerPlayer player) {
        File file = dataFile(player.m_20148_());
        try { file.getParentFile().mkdirs(); NbtIo.m_128944_(player.m_20240_(new CompoundTag()), file); } catch (IOException e) { System.err.println("Failed to save player data for " + player.m_36316_().getName() + ": " + e); }
        // Only stats are written besides the player file; Minecraft's save also writes the
        // player's advancements.
        player.m_8951_().m_12818_();
    }
    public void m_11302_() { for (ServerPlayer p : players) save(p); }
    public ServerPlayer m_11236_(ServerPlayer player, boolean keepEverything) {
        int index = players.indexOf(player);
        players.remove(player);
        player.m_284548_().removePlayer(player);
        player.m_146870_();
        ServerLevel level = server.m_129783_();
        ServerPlayer fresh = new ServerPlayer(server, level, player.m_36316_());
        fresh.f_8906_ = player.f_8906_;
        fresh.f_8906_.f_9743_ = fresh;
        fresh.m_9015_(player, keepEverything);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, player));
        // Respawn always uses the overworld's shared spawn point, ignoring a player's own respawn
        // position and the spawn radius Minecraft applies.
        BlockPos spawn = level.m_6106_().spawn;
        fresh.m_7678_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5, 0.0F, 0.0F);
        level.addPlayer(fresh);
        players.add(index < 0 ? players.size() : index, fresh);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh, keepEverything));
        return fresh;
    }
}
