// Stand-in for Minecraft's ServerLevel (the real game can't be had here).
package net.minecraft.server.level;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.storage.EntityStorage;
import net.minecraft.world.level.entity.PersistentEntitySectionManager;
import net.minecraft.world.level.storage.DimensionDataStorage;
public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource;
    private final EntityStorage entityStorage;
    private final PersistentEntitySectionManager<Entity> entityManager;
    private final DimensionDataStorage dataStorage;
    private final StructureManager structureManager = new StructureManager(this);
    private final List<ServerPlayer> players = new ArrayList<>();
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path dir) {
        super(dimension, false, server.levelData(), server.m_206579_(), server.plains());
        this.server = server;
        this.chunkSource = new ServerChunkCache(this, dir.resolve("region"));
        this.entityStorage = new EntityStorage(this, dir.resolve("entities"));
        this.entityManager = new PersistentEntitySectionManager<>(entityStorage);
        this.dataStorage = new DimensionDataStorage(dir.resolve("data").toFile());
    }
    @Override public MinecraftServer m_7654_() { return server; }
    public ServerChunkCache m_7726_() { return chunkSource; }
    public DimensionDataStorage m_8895_() { return dataStorage; }
    /** Points of interest are not modelled; the chunk serializer ignores this. */
    public Object m_8904_() { return null; }
    public StructureManager m_215010_() { return structureManager; }
    public EntityStorage entityStorage() { return entityStorage; }
    public List<ServerPlayer> m_6907_() { return players; }
    /** Raids are not modelled, so there is never one at pos. */
    public Object m_8832_(BlockPos pos) { return null; }
    @Override public LevelChunk chunkAt(int x, int z, boolean load) { return chunkSource.getChunk(x, z, load); }
    /** A changed block is sent to the players watching its chunk. */
    @Override public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (!super.m_7731_(pos, state, flags)) return false;
        // The update goes out at once to each watcher; Minecraft queues changed blocks and sends
        // them later in batches.
        for (ServerPlayer p : chunkSource.f_8325_.m_183262_(new ChunkPos(pos), false)) p.f_8906_.m_9829_(new ClientboundBlockUpdatePacket(pos, state));
        return true;
    }
    public Entity m_8791_(UUID id) { synchronized (entities) { Entity e = entities.get(id); return e == null || e.m_213877_() ? null : e; } }
    /**
     * Particles are only counted, and the result is every player in the level; Minecraft sends
     * packets and counts only players near enough to receive them.
     */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { particleCount += count; return players.size(); }
    public void m_8615_(long time) { levelData.dayTime = time; }
    public void m_8606_(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        levelData.clearWeatherTime = clearTime; levelData.rainTime = weatherTime; levelData.thunderTime = weatherTime;
        levelData.raining = raining; levelData.thundering = thundering;
    }
    public boolean addPlayer(ServerPlayer player) {
        if (!m_7967_(player)) return false;
        players.add(player);
        return true;
    }
    public void removePlayer(ServerPlayer player) { players.remove(player); forget(List.of(player)); }
    public void forget(Collection<? extends Entity> gone) { synchronized (entities) { for (Entity e : gone) entities.remove(e.m_20148_(), e); } }
    public void tick() { for (Entity e : liveEntities()) if (!e.m_213877_()) e.m_8119_(); }
    public void save() { chunkSource.save(); dataStorage.m_78151_(); }
    public void close() { chunkSource.close(); entityStorage.close(); }
}
