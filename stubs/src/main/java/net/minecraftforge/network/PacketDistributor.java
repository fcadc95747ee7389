// Stand-in for Forge's PacketDistributor (the real Forge can't be had here).
package net.minecraftforge.network;
import java.util.*;
import java.util.function.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(List::of);
    /** Players in the entity's level, the entity itself excluded. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>(e -> {
        List<ServerPlayer> out = new ArrayList<>();
        // Forge sends to the players tracking the entity, not to every player in its level.
        if (e.m_9236_() instanceof ServerLevel level) for (ServerPlayer p : level.m_6907_()) if (p != e) out.add(p);
        return out;
    });
    private final Function<T, List<ServerPlayer>> targets;
    private PacketDistributor(Function<T, List<ServerPlayer>> targets) { this.targets = targets; }
    public PacketTarget with(Supplier<T> input) { return new PacketTarget(() -> targets.apply(input.get())); }
    public static class PacketTarget {
        private final Supplier<List<ServerPlayer>> players;
        PacketTarget(Supplier<List<ServerPlayer>> players) { this.players = players; }
        public List<ServerPlayer> players() { return players.get(); }
    }
}
