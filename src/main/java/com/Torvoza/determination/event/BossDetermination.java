package com.Torvoza.determination.event;

import com.Torvoza.determination.DeterminationMod;
import com.Torvoza.determination.capability.DeterminationCapability;
import com.Torvoza.determination.capability.IDetermination;
import com.Torvoza.determination.entity.MegaloStrikeBackBulletEntity;
import com.Torvoza.determination.utils.GenocideRoute;
import com.Torvoza.determination.utils.ProgressionUtils;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

/**
 * Boss-level (Genocide) determination state: a boss that would die may instead enter the
 * determination state for a limited time.
 *
 * The chance depends on the boss's determination: chance = 1 - 0.999^determination.
 * The duration is the boss's previous max health, in seconds.
 * While active the boss periodically fires determination bullets at the nearest player.
 * When the duration elapses the boss is killed.
 */
@Mod.EventBusSubscriber(modid = "determination")
public final class BossDetermination {

    /** Per-point determination chance. */
    public static final double BASE_CHANCE = 0.001;

    /**
     * Non-positive determination returns 0 rather than a negative chance. Worked numbers: 100
     * gives about 0.095, and 693 gives about 0.5. The result stays below 1 for any finite positive
     * input.
     */
    public static double chanceFor(int determination) {
        if (determination <= 0) return 0.0;
        return 1.0 - Math.pow(0.999, determination);
    }

    private static final DustParticleOptions AWAKEN_DUST =
            new DustParticleOptions(new Vector3f(1.0F, 1.0F, 1.0F), 0.8F);

    private BossDetermination() {}

    /**
     * Rolls the boss chance and, on success, enters the determination state instead of letting
     * the boss die. Returns true if the boss was granted determination.
     */
    public static boolean tryRefuse(LivingEntity dead) {
        // Every guard below returns false, so the caller lets the death proceed.
        if (dead.m_9236_().m_5776_()) return false;
        if (dead instanceof Player) return false;
        IDetermination det = DeterminationCapability.get(dead).orElse(null);
        if (det == null || !det.isInitialized()) return false;
        if (!GenocideRoute.isBossLevel(det)) return false;
        // A boss already in the state never rolls again. While the flag is set, a lethal hit is
        // not refused a second time.
        if (det.isBossDetermination()) return false;
        // Bosses with non-positive base health never get a roll.
        if (det.getBaseHealth() <= 0) return false;

        // The roll is a double in [0, 1), so a chance of 0 never succeeds.
        if (dead.m_217043_().m_188500_() < chanceFor(det.getDetermination())) {
            enter(dead);
            return true;
        }
        return false;
    }

    /**
     * Grants the boss the determination state: a duration based on its last max health,
     * and a rebuilt max health for the new state (server side only).
     */
    public static void enter(LivingEntity boss) {
        if (boss.m_9236_().m_5776_()) return;
        if (!(boss.m_9236_() instanceof ServerLevel level)) return;
        IDetermination det = DeterminationCapability.get(boss).orElse(null);
        // Needed because enter is public and can be called without tryRefuse; it stops a second
        // entry from restarting the lifespan.
        if (det == null || det.isBossDetermination()) return;
        // Read before applyMaxHealth rebuilds the maximum, so the lifespan reflects the old value,
        // not the new one.
        double previousMaxHealth = boss.m_21233_();
        long lifespan = lifetimeTicks(previousMaxHealth);

        det.setBossDetermination(true);
        // The end time is an absolute level game time, compared against the same clock in
        // onLivingTick.
        det.setBossDeterminationEndTime(level.m_46467_() + lifespan);
        // Rebuild max health for the new state.
        ProgressionUtils.applyMaxHealth(boss, det);
        boss.m_20095_();
        // Runs after the rebuild, so health fills the new maximum rather than the old one.
        boss.m_21153_(boss.m_21233_());
        boss.f_19802_ = 0;
        awaken(level, boss);
        announce(level, boss);
        DeterminationMod.LOGGER.info("[DET-BOSS] {} entered the determination state "
                        + "[maxHealth={}, baseHealth={}, love={}, lifespan={}]",
                boss.m_7755_().getString(), boss.m_21233_(), det.getBaseHealth(), det.getLOVE(), lifespan);
    }

    /**
     * Lifetime of the state in ticks: the given max health, interpreted as seconds
     * (20 ticks per second). Returns 0 for non-positive input.
     */
    public static long lifetimeTicks(double previousMaxHealth) {
        // The negated comparison also rejects NaN. Example: 200 max health gives 4000 ticks, which
        // is 200 seconds.
        if (!(previousMaxHealth > 0)) return 0L;
        return (long) (previousMaxHealth * TICKS_PER_SECOND);
    }

    /** Ends the state by killing the boss. */
    private static void expire(Mob boss) {
        boss.f_19802_ = 0;
        boss.m_6074_();
    }

    // ---- Bullet firing --------------------------------------------------------------------

    private static final int SHOT_INTERVAL_TICKS = 10;
    private static final double SPAWN_RADIUS = 5.0;
    private static final double TARGET_RANGE = 64.0;
    private static final int TICKS_PER_SECOND = 20;

    /**
     * While the boss is in the determination state, fire a determination bullet at the nearest
     * player every {@link #SHOT_INTERVAL_TICKS} ticks. Each bullet's damage is the
     * {@link MegaloStrikeBack#counterDamage} value.
     */
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        // Only living Mob instances are ticked here. Firing and expiry apply to mobs only, and a
        // dying boss fires no more.
        if (!(event.getEntity() instanceof Mob boss) || !boss.m_6084_()) return;
        if (boss.m_9236_().m_5776_()) return;
        // Expiry is gated by the same interval, so the boss can die up to 9 ticks after its end
        // time.
        if (boss.f_19797_ % SHOT_INTERVAL_TICKS != 0) return;
        if (!(boss.m_9236_() instanceof ServerLevel level)) return;

        IDetermination det = DeterminationCapability.get(boss)
                .filter(IDetermination::isBossDetermination).orElse(null);
        if (det == null) return;
        // Lifetime over: end the state.
        if (level.m_46467_() >= det.getBossDeterminationEndTime()) {
            expire(boss);
            return;
        }
        // Runs only while the state is active, and only on ticks that passed the interval check.
        fireAtPlayer(level, boss);
    }

    /** Spawns one determination bullet from around the boss toward the nearest in-range player. */
    private static void fireAtPlayer(ServerLevel level, Mob boss) {
        Player target = nearestPlayer(level, boss);
        if (target == null) return;
        // Uses the same damage formula as the regular counter bullet.
        float damage = MegaloStrikeBack.counterDamage(boss);
        if (damage <= 0) return; // no attack → nothing to fire
        Vec3 from = randomSpot(boss.m_217043_(), boss);
        Vec3 dir = target.m_146892_().m_82546_(from); // spawn point → target eyes
        if (dir.m_82556_() <= 1.0E-8) return; // bullet already inside the target
        // Unlike the regular counter, the direction passed here is not normalized. Its own length
        // is passed alongside it.
        level.m_7967_(MegaloStrikeBackBulletEntity.launch(level, boss, from, dir, dir.m_82553_(),
                damage, /*damageOnly*/ true));
    }

    /** Nearest non-spectator player within {@link #TARGET_RANGE}, or null. */
    private static Player nearestPlayer(ServerLevel level, Mob boss) {
        // The box is a cube grown by 64 in every axis, so a player near a corner can be farther
        // than 64 blocks away.
        AABB box = boss.m_20191_().m_82400_(TARGET_RANGE);
        Player best = null;
        double bestSqr = Double.MAX_VALUE;
        for (Entity e : level.m_45933_(boss, box)) {
            if (!(e instanceof Player p) || p.m_5833_()) continue;
            // Squared distance is enough for ordering. With the strict comparison, the first
            // player found wins a tie.
            double sqr = p.m_20280_(boss);
            if (sqr < bestSqr) {
                bestSqr = sqr;
                best = p;
            }
        }
        return best;
    }

    /** A uniformly-random point inside the spawn sphere (cube-root radius corrects the
     *  volume bias), centered on the boss's body. */
    private static Vec3 randomSpot(RandomSource r, Mob boss) {
        // A uniform draw of 0.125 gives radius 2.5; half the draws land beyond about 3.97 blocks.
        double radius = SPAWN_RADIUS * Math.cbrt(r.m_188500_());
        double theta = r.m_188500_() * Math.PI * 2.0;
        // A uniform cosine, not a uniform angle, keeps directions from clustering at the poles.
        double cosPhi = r.m_188500_() * 2.0 - 1.0;
        // The clamp keeps rounding from passing a tiny negative to sqrt.
        double sinPhi = Math.sqrt(Math.max(0.0, 1.0 - cosPhi * cosPhi));
        // The sphere is centered at half the boss's height, not at its feet.
        Vec3 center = boss.m_20182_().m_82520_(0.0, boss.m_20206_() * 0.5, 0.0);
        return center.m_82520_(radius * sinPhi * Math.cos(theta),
                radius * cosPhi,
                radius * sinPhi * Math.sin(theta));
    }

    // ---- Awaken particles (one-shot) ------------------------------------------------------

    private static void awaken(ServerLevel level, LivingEntity boss) {
        double x = boss.m_20185_();
        double y = boss.m_20186_() + boss.m_20206_() * 0.5;
        double z = boss.m_20189_();
        level.m_8767_(AWAKEN_DUST, x, y, z, 60, 1.2, 1.2, 1.2, 0.15);
        level.m_8767_(ParticleTypes.f_123797_, x, y, z, 24, 1.0, 1.0, 1.0, 0.2);
    }

    // ---- Announcement ---------------------------------------------------------------------

    private static void announce(ServerLevel level, LivingEntity boss) {
        // Without a server there is no player list to broadcast to, so the announcement is
        // skipped.
        if (level.m_7654_() == null) return;
        level.m_7654_().m_6846_().m_240416_(
                Component.m_237110_("determination.boss.determination", boss.m_5446_()),
                false);
    }
}
