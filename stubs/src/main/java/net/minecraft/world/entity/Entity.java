// Stand-in for Minecraft's Entity (the real game can't be had here).
package net.minecraft.world.entity;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.CapabilityProvider;
public abstract class Entity extends CapabilityProvider<Entity> {
    private static final AtomicInteger COUNTER = new AtomicInteger();
    private final EntityType<?> type;
    protected Level level;
    private int id = COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    public double xo, yo, zo;
    private double x, y, z;
    private float yRot, xRot;
    public float yRotO, xRotO;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private boolean removed, invulnerable;
    protected final RandomSource random = RandomSource.m_216327_();
    protected final SynchedEntityData f_19804_;
    public int f_19797_;
    public float f_19789_;
    public boolean f_19794_;
    public int f_19802_;
    /** States the host may set; nothing here simulates movement, water or riding. */
    public boolean shiftKeyDown, sprinting, swimming, underWater;
    public Entity vehicle;
    private Component customName;
    private int remainingFireTicks, portalCooldown, ticksFrozen, airSupply = 300;
    public Entity(EntityType<?> type, Level level) {
        super();
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
    }
    protected abstract void m_8097_();
    protected abstract void m_7378_(CompoundTag tag);
    protected abstract void m_7380_(CompoundTag tag);
    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public UUID m_20148_() { return uuid; }
    public int m_19879_() { return id; }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public float m_20192_() { return type.height * 0.85F; }
    public Vec3 m_146892_() { return new Vec3(x, y + m_20192_(), z); }
    public Vec3 m_20299_(float partial) {
        return new Vec3(Mth.m_14139_(partial, xo, x), Mth.m_14139_(partial, yo, y) + m_20192_(), Mth.m_14139_(partial, zo, z));
    }
    public Vec3 m_20154_() { return m_20252_(1.0F); }
    /**
     * The partial-tick argument is ignored and the current rotation is used, where the game
     * interpolates the rotation with it.
     */
    public Vec3 m_20252_(float partial) {
        double p = Math.toRadians(xRot), w = Math.toRadians(-yRot);
        return new Vec3(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float v) { yRot = v; }
    public void m_146926_(float v) { xRot = v; }
    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void m_146884_(Vec3 v) { m_6034_(v.f_82479_, v.f_82480_, v.f_82481_); }
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z); this.yRot = yRot; this.xRot = xRot; m_146867_();
    }
    public void m_146867_() { xo = x; yo = y; zo = z; yRotO = yRot; xRotO = xRot; }
    public void m_6021_(double x, double y, double z) { m_7678_(x, y, z, yRot, xRot); }
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 v) { deltaMovement = v; }
    public void m_20334_(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
    public void m_146870_() { removed = true; }
    public boolean m_213877_() { return removed; }
    public boolean m_6084_() { return !removed; }
    public void m_6074_() { m_146870_(); }
    public MinecraftServer m_20194_() { return level instanceof ServerLevel sl ? sl.m_7654_() : null; }
    public BlockPos m_20183_() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public ChunkPos m_146902_() { return new ChunkPos((int) Math.floor(x) >> 4, (int) Math.floor(z) >> 4); }
    public AABB m_20191_() {
        double w = type.width / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + type.height, z + w);
    }
    public float m_20206_() { return type.height; }
    public double m_20280_(Entity e) { return m_20275_(e.x, e.y, e.z); }
    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }
    public void m_20095_() { remainingFireTicks = 0; }
    public void m_7311_(int ticks) { remainingFireTicks = ticks; }
    public int m_20094_() { return remainingFireTicks; }
    public void m_20331_(boolean v) { invulnerable = v; }
    public boolean m_20147_() { return invulnerable; }
    public Component m_7755_() { return customName != null ? customName : Component.m_237115_(type.m_20675_()); }
    public void m_6593_(Component name) { customName = name; }
    /**
     * Returns the plain name; the game's display name also applies team formatting and a hover
     * event.
     */
    public Component m_5446_() { return m_7755_(); }
    public DamageSources m_269291_() { return DamageSources.INSTANCE; }
    public boolean m_6469_(DamageSource source, float amount) { return false; }
    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || !(level instanceof ServerLevel sl)) return null;
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        item.m_32010_(10);
        sl.m_7967_(item);
        return item;
    }
    public boolean m_5833_() { return false; }
    public RandomSource m_217043_() { return random; }
    public double m_20208_(double scale) { return x + type.width * (2.0 * random.m_188500_() - 1.0) * scale; }
    public double m_20187_() { return y + type.height * random.m_188500_(); }
    public double m_20262_(double scale) { return z + type.width * (2.0 * random.m_188500_() - 1.0) * scale; }
    public boolean m_6087_() { return false; }
    public boolean m_6094_() { return false; }
    public boolean m_5829_() { return false; }
    public boolean m_6097_() { return true; }
    public float m_6143_() { return 0.0F; }
    public boolean m_6144_() { return shiftKeyDown; }
    public boolean m_20142_() { return sprinting; }
    public boolean m_6069_() { return swimming; }
    public boolean m_5842_() { return underWater; }
    public boolean m_20159_() { return vehicle != null; }
    public int m_20146_() { return airSupply; }
    public int m_6062_() { return 300; }
    public int m_146888_() { return ticksFrozen; }
    public void m_287199_(int ticks) { portalCooldown = ticks; }
    /**
     * Only stores the previous position and counts down timers; the game's tick also deals fire
     * damage and runs water, lava and portal checks.
     */
    public void m_8119_() {
        m_146867_();
        f_19797_++;
        if (portalCooldown > 0) portalCooldown--;
        if (remainingFireTicks > 0) remainingFireTicks--;
        if (f_19802_ > 0) f_19802_--;
    }
    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128365_("Pos", doubles(x, y, z));
        tag.m_128365_("Motion", doubles(deltaMovement.f_82479_, deltaMovement.f_82480_, deltaMovement.f_82481_));
        ListTag rot = new ListTag();
        rot.add(FloatTag.m_128566_(yRot));
        rot.add(FloatTag.m_128566_(xRot));
        tag.m_128365_("Rotation", rot);
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128405_("Fire", remainingFireTicks);
        tag.m_128405_("Air", airSupply);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128405_("PortalCooldown", portalCooldown);
        tag.m_128362_("UUID", uuid);
        // Written as plain text, where the game writes component JSON, so styles are lost and a
        // name the game saved loads back as its raw JSON text.
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        tag.m_128365_("ForgeCaps", serializeCaps());
        m_7380_(tag);
        return tag;
    }
    public void m_20258_(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", 6), motion = tag.m_128437_("Motion", 6), rot = tag.m_128437_("Rotation", 5);
        if (pos.size() == 3) m_6034_(pos.m_128772_(0), pos.m_128772_(1), pos.m_128772_(2));
        // Motion is kept as saved; the game zeroes any motion component whose size exceeds 10.
        if (motion.size() == 3) m_20334_(motion.m_128772_(0), motion.m_128772_(1), motion.m_128772_(2));
        if (rot.size() == 2) { yRot = rot.m_128775_(0); xRot = rot.m_128775_(1); }
        m_146867_();
        f_19789_ = tag.m_128457_("FallDistance");
        remainingFireTicks = tag.m_128451_("Fire");
        if (tag.m_128441_("Air")) airSupply = tag.m_128451_("Air");
        invulnerable = tag.m_128471_("Invulnerable");
        portalCooldown = tag.m_128451_("PortalCooldown");
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        if (tag.m_128441_("CustomName")) customName = Component.m_237113_(tag.m_128461_("CustomName"));
        if (tag.m_128425_("ForgeCaps", 10)) deserializeCaps(tag.m_128469_("ForgeCaps"));
        m_7378_(tag);
    }
    private static ListTag doubles(double... values) {
        ListTag list = new ListTag();
        for (double v : values) list.add(DoubleTag.m_128500_(v));
        return list;
    }
}
