/*
 * Fires a straight-line projectile that, on the server, advances by its velocity on each m_8119_
 * call, breaks blocks in its path and strikes the nearest living entity other than its caster,
 * while the client only draws a particle trail. launch sets the velocity from the requested range.
 * Each server step asks nearestVictim for a target, lets carve break blocks up to it, then hits,
 * stops at a block carve cannot break, or moves on. traveled and blocksDestroyed together set the
 * remaining range, which shrinks by BREAK_RANGE_COST for each broken block. The caster is kept as
 * a UUID and resolved lazily by caster().
 */
package com.Torvoza.determination.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class MegaloStrikeBackBulletEntity extends Entity {
    public static final double FLIGHT_TICKS = 8.0D;
    public static final double MIN_SPEED = 0.25D;
    public static final double MAX_SPEED = 3.0D;
    public static final double MAX_RANGE = 50.0D;
    public static final double BREAK_RANGE_COST = 10.0D;
    public static final int MAX_DESTROYED_BLOCKS = 5;
    public static final double DAMAGE_HALF_LIFE = 10.0D;
    public static final int MAX_LIFE_TICKS = 200;

    /**
     * Margin added around target boxes when testing the flight line, and how far behind the start
     * a target's position may sit and still be chosen.
     */
    private static final double HIT_SLACK = 0.25D;
    /**
     * Caps how many blocks one carve call may break; MAX_DESTROYED_BLOCKS, which at 5 is lower and
     * counts over the bullet's whole life, stops the loop first.
     */
    private static final int MAX_BREAK_PER_TICK = 64;
    /**
     * Minimum distance carve moves its cursor after each break, so a ray that hits right at the
     * cursor still makes progress.
     */
    private static final double MIN_ADVANCE = 0.05D;
    /**
     * Pushes the next ray's start just past the hit point of the block that was broken.
     */
    private static final double RAY_EPS = 0.001D;

    private static final DustParticleOptions TRAIL_DUST = new DustParticleOptions(new Vector3f(1.0F, 1.0F, 1.0F), 0.8F);

    @Nullable private UUID casterId;
    /**
     * Cache filled by caster() from casterId; m_7380_ does not write it, so after loading it
     * starts null and is looked up again.
     */
    @Nullable private transient LivingEntity caster;
    private float damage;
    /**
     * traveled and blocksDestroyed are both saved and together determine rangeBudget.
     */
    private double traveled;
    private int blocksDestroyed;
    private boolean damageOnly;

    public MegaloStrikeBackBulletEntity(EntityType<? extends MegaloStrikeBackBulletEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public static MegaloStrikeBackBulletEntity launch(ServerLevel level, LivingEntity caster, Vec3 from, Vec3 direction, double range, float damage) {
        return launch(level, caster, from, direction, range, damage, false);
    }

    /**
     * With damageOnly set, m_8119_ skips carve, so the bullet passes through blocks without
     * breaking them.
     */
    public static MegaloStrikeBackBulletEntity launch(ServerLevel level, LivingEntity caster, Vec3 from, Vec3 direction, double range, float damage, boolean damageOnly) {
        MegaloStrikeBackBulletEntity bullet = new MegaloStrikeBackBulletEntity(ModEntities.MEGALO_STRIKE_BACK_BULLET.get(), level);
        bullet.casterId = caster.m_20148_();
        bullet.caster = caster;
        bullet.damage = damage;
        bullet.damageOnly = damageOnly;
        // A direction with squared length of 1e-8 or less becomes Vec3.f_82478_; the rotation
        // below is then set only if that vector's squared length is above 0, and m_8119_ discards
        // a bullet whose velocity length is under 1e-8.
        Vec3 unit = direction.m_82556_() > 1.0E-8D ? direction.m_82541_() : Vec3.f_82478_;
        // Speed is range spread over FLIGHT_TICKS steps, bounded by MIN_SPEED and MAX_SPEED: a
        // range of 20 gives 2.5 per step, while 40 would give 5 and is held to 3.
        double speed = Mth.m_14008_(range / FLIGHT_TICKS, MIN_SPEED, MAX_SPEED);
        bullet.m_6034_(from.f_82479_, from.f_82480_, from.f_82481_);
        bullet.m_146867_();
        bullet.m_20256_(unit.m_82490_(speed));
        if (unit.m_82556_() > 0.0D) {
            bullet.m_146922_((float) (Mth.m_14136_(unit.f_82481_, unit.f_82479_) * (180.0D / Math.PI)) - 90.0F);
            bullet.m_146926_((float) (-Mth.m_14136_(unit.f_82480_, Math.sqrt(unit.f_82479_ * unit.f_82479_ + unit.f_82481_ * unit.f_82481_)) * (180.0D / Math.PI)));
        }
        return bullet;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().m_5776_()) {
            clientTrail();
            return;
        }
        if (!(this.m_9236_() instanceof ServerLevel level)) {
            this.m_146870_();
            return;
        }
        if (this.f_19797_ > MAX_LIFE_TICKS) {
            this.m_146870_();
            return;
        }

        double step = this.m_20184_().m_82553_();
        if (step < 1.0E-8D) {
            this.m_146870_();
            return;
        }
        Vec3 dir = this.m_20184_().m_82490_(1.0D / step);
        // After two broken blocks the budget is 50 - 20 = 30, so a bullet that has already
        // traveled 30 bursts here.
        double remaining = rangeBudget() - traveled;
        if (remaining <= 1.0E-6D) {
            burst(level);
            this.m_146870_();
            return;
        }
        // Shortens the last step so the bullet never flies past its budget.
        if (step > remaining) step = remaining;

        Vec3 from = this.m_20182_();
        LivingEntity victim = nearestVictim(level, from, dir.m_82490_(step));
        // victimDist is the victim's position projected onto the flight direction, capped at step;
        // it can be slightly negative for a target just behind the start, and such a target still
        // counts as reached below.
        double victimDist = victim == null ? Double.MAX_VALUE
                : Math.min(step, victim.m_20182_().m_82546_(from).m_82526_(dir));

        // Blocks are carved only up to the victim, so nothing beyond the target is broken in the
        // step that hits it.
        Carve carve = damageOnly ? new Carve(step, false)
                : carve(level, from, dir, victim == null ? step : Math.min(step, victimDist));
        // A hit needs the carve to reach victimDist without meeting a block it cannot break; if
        // carve stopped short, for example at MAX_DESTROYED_BLOCKS, the bullet only advances to
        // carve.reach.
        if (victim != null && !carve.blocked && carve.reach + 1.0E-6D >= victimDist) {
            hitVictim(level, victim, traveled + victimDist);
            return;
        }
        // carve.reach is then the distance to the blocking hit, so the burst appears at the
        // obstacle rather than at the end of the step.
        if (carve.blocked) {
            this.m_6034_(from.f_82479_ + dir.f_82479_ * carve.reach, from.f_82480_ + dir.f_82480_ * carve.reach, from.f_82481_ + dir.f_82481_ * carve.reach);
            burst(level);
            this.m_146870_();
            return;
        }

        Vec3 to = from.m_82549_(dir.m_82490_(carve.reach));
        this.m_146884_(to);
        traveled += from.m_82554_(to);
        // blocksDestroyed may have grown inside carve, so this check uses the already reduced
        // budget.
        if (traveled >= rangeBudget() - 1.0E-6D) {
            burst(level);
            this.m_146870_();
        }
    }

    private double rangeBudget() {
        return MAX_RANGE - BREAK_RANGE_COST * blocksDestroyed;
    }

    /**
     * Breaks blocks along from to from + dir * reach, one ray at a time, and returns how far the
     * path was cleared. Each ray runs from the current cursor to the fixed end: a miss clears the
     * whole reach, a block with a negative m_60800_ value returns blocked at the cursor distance,
     * and any other block is destroyed with drops before the cursor jumps past it. With reach 3
     * and two hits at 1.0, the cursor moves to 1.001 and then to 1.051.
     */
    private Carve carve(ServerLevel level, Vec3 from, Vec3 dir, double reach) {
        LivingEntity owner = caster();
        // Blocks are broken in the caster's name while the caster is present and its m_213877_ is
        // false; otherwise the bullet itself is passed.
        Entity breaker = (owner == null || owner.m_213877_()) ? this : owner;
        Vec3 end = from.m_82549_(dir.m_82490_(reach));
        double consumed = 0.0D;
        int broke = 0;
        while (consumed < reach - 1.0E-6D && broke < MAX_BREAK_PER_TICK && blocksDestroyed < MAX_DESTROYED_BLOCKS) {
            Vec3 cursor = from.m_82549_(dir.m_82490_(consumed));
            BlockHitResult hit = level.m_45547_(new ClipContext(cursor, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
            if (hit.m_6662_() != HitResult.Type.BLOCK) return new Carve(reach, false);
            BlockPos pos = hit.m_82425_();
            BlockState state = level.m_8055_(pos);
            if (state.m_60800_(level, pos) < 0.0F) {
                return new Carve(consumed, true);
            }
            level.m_46953_(pos, true, breaker);
            blocksDestroyed++;
            broke++;
            double at = hit.m_82450_().m_82546_(from).m_82526_(dir);
            consumed = Math.max(at + RAY_EPS, consumed + MIN_ADVANCE);
        }
        // Reached when a break limit ends the loop; the cleared distance is capped at reach
        // because the last jump can overshoot it by RAY_EPS or MIN_ADVANCE.
        return new Carve(Math.min(consumed, reach), false);
    }

    /**
     * reach is the distance cleared along dir, and blocked marks a stop at a block carve may not
     * break.
     */
    private record Carve(double reach, boolean blocked) {}

    /**
     * Returns the living, non-caster entity whose position projects earliest along delta, or null;
     * a candidate must overlap the swept box, and its slack-enlarged box must contain from or be
     * crossed by the segment.
     */
    @Nullable
    private LivingEntity nearestVictim(ServerLevel level, Vec3 from, Vec3 delta) {
        Vec3 unit = delta.m_82541_();
        AABB sweep = this.m_20191_().m_82369_(delta).m_82400_(HIT_SLACK);
        LivingEntity best = null;
        double bestT = Double.MAX_VALUE;
        for (Entity entity : level.m_45933_(this, sweep)) {
            if (!(entity instanceof LivingEntity living) || !living.m_6084_() || isCaster(living)) continue;
            // The sweep box only narrows the search: the flight line itself must pass within
            // HIT_SLACK of the target's box.
            AABB box = living.m_20191_().m_82400_(HIT_SLACK);
            if (!box.m_82390_(from) && box.m_82371_(from, from.m_82549_(delta)).isEmpty()) continue;
            double t = living.m_20182_().m_82546_(from).m_82526_(unit);
            // Targets more than HIT_SLACK behind the start are skipped; on equal distances the
            // first one found is kept.
            if (t < -HIT_SLACK || t >= bestT) continue;
            bestT = t;
            best = living;
        }
        return best;
    }

    /**
     * Checks both the cached reference and the UUID, so the caster is excluded even when caster()
     * does not resolve to the same object.
     */
    private boolean isCaster(LivingEntity entity) {
        return entity == caster() || casterId != null && casterId.equals(entity.m_20148_());
    }

    /**
     * Looks up casterId through the server level's m_8791_ only while the cache is empty, and
     * keeps the result; returns null on the client or when no living entity has that UUID.
     */
    @Nullable
    private LivingEntity caster() {
        if (caster == null && casterId != null && this.m_9236_() instanceof ServerLevel level && level.m_8791_(casterId) instanceof LivingEntity living) {
            caster = living;
        }
        return caster;
    }

    /**
     * Damage is dealt only while the caster is present, its m_213877_ is false and the decayed
     * amount is positive; the bullet bursts and is discarded in every case, so a hit without a
     * caster still ends the flight.
     */
    private void hitVictim(ServerLevel level, LivingEntity victim, double distance) {
        LivingEntity source = caster();
        float dealt = damageAt(distance);
        if (source != null && !source.m_213877_() && dealt > 0.0F) {
            victim.m_6469_(source.m_269291_().m_269104_(source, source), dealt);
        }
        burst(level);
        this.m_146870_();
    }

    /**
     * Halves the damage for every DAMAGE_HALF_LIFE of total flight distance: damage 8 gives 4 at
     * 10, about 2.83 at 15 and 2 at 20.
     */
    private float damageAt(double distance) {
        return (float) (damage * Math.pow(0.5D, distance / DAMAGE_HALF_LIFE));
    }

    /**
     * Ends the bullet with a burst on the server; on the client it does nothing.
     */
    public void deflect() {
        if (this.m_9236_() instanceof ServerLevel level) {
            burst(level);
            this.m_146870_();
        }
    }

    /**
     * Ignores every damage source and amount.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    /**
     * Sends three particle effects at the bullet's position, with counts 18, 10 and 1; every
     * server-side ending calls it first except the lifetime, zero-speed and non-server-level
     * cases.
     */
    private void burst(ServerLevel level) {
        double x = this.m_20185_();
        double y = this.m_20186_();
        double z = this.m_20189_();
        level.m_8767_(TRAIL_DUST, x, y, z, 18, 0.35D, 0.35D, 0.35D, 0.12D);
        level.m_8767_(ParticleTypes.f_123797_, x, y, z, 10, 0.3D, 0.3D, 0.3D, 0.15D);
        level.m_8767_(ParticleTypes.f_123813_, x, y, z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
    }

    /**
     * While f_19797_ is 0 to 2 it adds eight wider dust particles per call; every call adds two
     * dust particles, plus one more particle when f_19797_ is a multiple of 4.
     */
    private void clientTrail() {
        Level level = this.m_9236_();
        if (this.f_19797_ <= 2) {
            for (int i = 0; i < 8; i++) {
                level.m_7106_(TRAIL_DUST, this.m_20208_(0.45D), this.m_20187_(), this.m_20262_(0.45D), 0.0D, 0.0D, 0.0D);
            }
        }
        for (int i = 0; i < 2; i++) {
            level.m_7106_(TRAIL_DUST, this.m_20208_(0.25D), this.m_20187_(), this.m_20262_(0.25D), 0.0D, 0.0D, 0.0D);
        }
        if (this.f_19797_ % 4 == 0) {
            level.m_7106_(ParticleTypes.f_123797_, this.m_20208_(0.3D), this.m_20187_(), this.m_20262_(0.3D), 0.0D, 0.0D, 0.0D);
        }
    }

    @Override
    protected void m_8097_() {
    }

    /**
     * A missing Caster key leaves casterId unchanged; the caster reference itself is never stored
     * and is resolved later from casterId.
     */
    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Caster")) casterId = tag.m_128342_("Caster");
        damage = tag.m_128457_("Damage");
        traveled = tag.m_128459_("Traveled");
        blocksDestroyed = tag.m_128451_("Broken");
        damageOnly = tag.m_128471_("DamageOnly");
    }

    /**
     * Writes the same keys that m_7378_ reads, with Caster written only when a UUID is known.
     */
    @Override
    protected void m_7380_(CompoundTag tag) {
        if (casterId != null) tag.m_128362_("Caster", casterId);
        tag.m_128350_("Damage", damage);
        tag.m_128347_("Traveled", traveled);
        tag.m_128405_("Broken", blocksDestroyed);
        tag.m_128379_("DamageOnly", damageOnly);
    }

    @Override
    public boolean m_6087_() {
        return true;
    }

    @Override
    public float m_6143_() {
        return 0.2F;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_5829_() {
        return false;
    }
}
