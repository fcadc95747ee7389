// Stand-in for Minecraft's Level: blocks by chunk, entities, time and weather (the real game can't be had here).
package net.minecraft.world.level;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.entity.LevelEntityGetter;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
/**
 * Blocks live in chunks made on first access, time and weather come straight from LevelData,
 * sounds are only printed and particles only counted.
 */
public class Level implements BlockGetter {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether"));
    public static final ResourceKey<Level> f_46430_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_end"));
    private static final DimensionType DIMENSION_TYPE = new DimensionType();
    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    protected final LevelData levelData;
    protected final RegistryAccess registryAccess;
    private final Map<Long, LevelChunk> chunks = new ConcurrentHashMap<>();
    protected final Map<UUID, Entity> entities = new LinkedHashMap<>();
    protected final RandomSource random = RandomSource.m_216327_();
    public Holder<Biome> biome;
    public int particleCount;
    public Level(ResourceKey<Level> dimension, boolean clientSide, LevelData levelData, RegistryAccess registryAccess, Holder<Biome> biome) {
        this.dimension = dimension; this.f_46443_ = clientSide; this.levelData = levelData; this.registryAccess = registryAccess; this.biome = biome;
    }
    protected Level() { this(f_46428_, true, new LevelData(), new RegistryAccess(), Holder.m_205709_(new Biome(0.8F))); }
    public boolean m_5776_() { return f_46443_; }
    public ResourceKey<Level> m_46472_() { return dimension; }
    public MinecraftServer m_7654_() { return null; }
    public LevelData m_6106_() { return levelData; }
    public DimensionType m_6042_() { return DIMENSION_TYPE; }
    public RegistryAccess m_9598_() { return registryAccess; }
    public RandomSource m_213780_() { return random; }
    public long m_46467_() { return levelData.gameTime; }
    public long m_46468_() { return levelData.dayTime; }
    public boolean m_46471_() { return levelData.raining; }
    public boolean m_46470_() { return levelData.raining && levelData.thundering; }
    /**
     * Gives 0 or 1 from the flags, ignoring partial; the game's rain and thunder levels fade over
     * ticks.
     */
    public float m_46722_(float partial) { return levelData.raining ? 1.0F : 0.0F; }
    public float m_46661_(float partial) { return m_46470_() ? 1.0F : 0.0F; }
    public Holder<Biome> m_204166_(BlockPos pos) { return biome; }
    /** The chunk at chunk coordinates; loads (or makes) it when load is set, else null if not loaded. */
    public LevelChunk chunkAt(int x, int z, boolean load) {
        LevelChunk c = chunks.get(ChunkPos.m_45589_(x, z));
        if (c == null && load) { c = new LevelChunk(this, new ChunkPos(x, z)); chunks.put(ChunkPos.m_45589_(x, z), c); }
        return c;
    }
    public LevelChunk m_46745_(BlockPos pos) { return chunkAt(pos.m_123341_() >> 4, pos.m_123343_() >> 4, true); }
    public boolean m_46749_(BlockPos pos) { return chunkAt(pos.m_123341_() >> 4, pos.m_123343_() >> 4, false) != null; }
    public BlockState m_8055_(BlockPos pos) {
        if (pos.m_123342_() < ChunkAccess.MIN_Y || pos.m_123342_() >= ChunkAccess.MAX_Y) return Blocks.f_50016_.m_49966_();
        return m_46745_(pos).m_8055_(pos);
    }
    public BlockEntity m_7702_(BlockPos pos) { return m_46745_(pos).m_7702_(pos); }
    /**
     * flags are ignored: no neighbour updates or client sync, unlike the game.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) { return m_46745_(pos).m_6978_(pos, state, false) != null; }
    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }
    /**
     * Always writes the same state; the game keeps the block's fluid.
     */
    public boolean m_7471_(BlockPos pos, boolean moving) { return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3); }
    /**
     * drop is ignored; nothing drops.
     */
    public boolean m_46953_(BlockPos pos, boolean drop, Entity breaker) { return !m_8055_(pos).m_60795_() && m_7731_(pos, Blocks.f_50016_.m_49966_(), 3); }
    public int m_45517_(LightLayer layer, BlockPos pos) {
        // Sky light is 15 or 0 by column here; the game's spreads sideways and dims under cover.
        if (layer == LightLayer.SKY) {
            for (int y = pos.m_123342_() + 1; y < ChunkAccess.MAX_Y; y++) if (m_8055_(new BlockPos(pos.m_123341_(), y, pos.m_123343_())).m_280296_()) return 0;
            return 15;
        }
        // Block light is the best emission minus Manhattan distance within 14, through walls (14
        // three steps away gives 11); the game's stops at opaque blocks.
        int best = 0;
        for (int dx = -14; dx <= 14; dx++) for (int dy = -14; dy <= 14; dy++) for (int dz = -14; dz <= 14; dz++) {
            int d = Math.abs(dx) + Math.abs(dy) + Math.abs(dz);
            if (d > 14) continue;
            BlockPos p = pos.m_7918_(dx, dy, dz);
            if (!m_46749_(p)) continue;
            BlockState s = m_8055_(p);
            if (!s.m_60795_()) best = Math.max(best, s.m_60791_() - d);
        }
        return best;
    }
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.m_45702_(), to = ctx.m_45693_(), d = to.m_82546_(from);
        int x = (int) Math.floor(from.f_82479_), y = (int) Math.floor(from.f_82480_), z = (int) Math.floor(from.f_82481_);
        int sx = (int) Math.signum(d.f_82479_), sy = (int) Math.signum(d.f_82480_), sz = (int) Math.signum(d.f_82481_);
        double tdx = sx == 0 ? Double.MAX_VALUE : sx / d.f_82479_, tdy = sy == 0 ? Double.MAX_VALUE : sy / d.f_82480_, tdz = sz == 0 ? Double.MAX_VALUE : sz / d.f_82481_;
        double tx = tdx * (sx > 0 ? 1 - frac(from.f_82479_) : frac(from.f_82479_)), ty = tdy * (sy > 0 ? 1 - frac(from.f_82480_) : frac(from.f_82480_)), tz = tdz * (sz > 0 ? 1 - frac(from.f_82481_) : frac(from.f_82481_));
        double t = 0; Direction face = null;
        while (t <= 1.0) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockState s = m_8055_(pos);
            // Any non-air block is a full cube here; the game tests each block's shape.
            if (!s.m_60795_() && (ctx.block == ClipContext.Block.OUTLINE || s.m_60734_().properties.hasCollision)) {
                return new BlockHitResult(from.m_82549_(d.m_82490_(t)), face == null ? Direction.UP : face, pos, face == null);
            }
            if (tx <= ty && tx <= tz) { t = tx; tx += tdx; x += sx; face = sx > 0 ? Direction.WEST : Direction.EAST; }
            else if (ty <= tz) { t = ty; ty += tdy; y += sy; face = sy > 0 ? Direction.DOWN : Direction.UP; }
            else { t = tz; tz += tdz; z += sz; face = sz > 0 ? Direction.NORTH : Direction.SOUTH; }
        }
        // A miss faces UP here; the game uses the direction nearest the ray.
        return BlockHitResult.m_82426_(to, Direction.UP, BlockPos.m_274561_(to.f_82479_, to.f_82480_, to.f_82481_));
    }
    private static double frac(double v) { return v - Math.floor(v); }
    protected List<Entity> liveEntities() {
        synchronized (entities) {
            entities.values().removeIf(Entity::m_213877_);
            return new ArrayList<>(entities.values());
        }
    }
    public LevelEntityGetter<Entity> m_142646_() { return this::liveEntities; }
    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_() || MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity))) return false;
        synchronized (entities) { entities.put(entity.m_20148_(), entity); }
        return true;
    }
    public List<Entity> m_45933_(Entity except, AABB box) { return m_6249_(except, box, e -> true); }
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> test) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : liveEntities()) if (e != except && e.m_20191_().m_82381_(box) && test.test(e)) out.add(e);
        return out;
    }
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> test) {
        List<T> out = new ArrayList<>();
        for (Entity e : liveEntities()) if (type.isInstance(e) && e.m_20191_().m_82381_(box) && test.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        System.out.println("[sound] " + sound.m_11660_());
    }
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) { particleCount++; }
}
