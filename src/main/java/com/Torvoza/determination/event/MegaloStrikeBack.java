package com.Torvoza.determination.event;

import com.Torvoza.determination.capability.DeterminationCapability;
import com.Torvoza.determination.capability.IDetermination;
import com.Torvoza.determination.config.DeterminationConfig;
import com.Torvoza.determination.entity.MegaloStrikeBackBulletEntity;
import com.Torvoza.determination.utils.FormulaUtils;
import com.Torvoza.determination.utils.GenocideRoute;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

/**
 * Megalo Strike Back: when a non-boss mob is hit by a player it has a configurable chance to
 * fire a single determination bullet back at its attacker
 * ({@link com.Torvoza.determination.entity.MegaloStrikeBackBulletEntity}).
 *
 * The line of fire from the mob toward the attacker is locked at the hit; the bullet spawns
 * {@link #FIRE_TICKS} ticks later along that line, while particles telegraph it in between.
 * If the attacker is removed or changes dimension in the meantime, no bullet spawns.
 *
 * Boss-level mobs don't counter-attack.
 */
@Mod.EventBusSubscriber(modid = "determination")
public class MegaloStrikeBack {

    private static final DustParticleOptions CHARGE_DUST =
            new DustParticleOptions(new Vector3f(1.0F, 1.0F, 1.0F), 0.8F);

    /** Telegraph line length (blocks). */
    private static final double TELEGRAPH_LENGTH = 4.0;
    /** Spacing between telegraph particles (blocks). */
    private static final double TELEGRAPH_SPACING = 0.5;
    /** Delay before the counter bullet spawns (ticks). */
    private static final int FIRE_TICKS = 10;

    /** A counter-attack that's charging but hasn't spawned its bullet yet. */
    private static final class PendingCounter {
        /**
         * Strong references are held until the entry fires. from and dir stay zero until lock
         * runs.
         */
        private final LivingEntity victim;
        private final Player attacker;
        private final long fireTick;
        private Vec3 from = Vec3.f_82478_;
        private Vec3 dir = Vec3.f_82478_;
        private double length;

        private PendingCounter(LivingEntity victim, Player attacker, long fireTick) {
            this.victim = victim;
            this.attacker = attacker;
            this.fireTick = fireTick;
        }
    }

    /** Counter-attacks in their charge-up phase. */
    private static final List<PendingCounter> PENDING = new ArrayList<>();

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        LivingEntity victim = event.getEntity();
        if (victim.m_9236_().m_5776_()) return;

        // Ignore hits that deal no damage.
        if (event.getAmount() <= 0) return;

        Entity trueSource = event.getSource().m_7639_();
        if (!(trueSource instanceof Player attacker)) return;

        if (victim instanceof Player) return;
        // Mobs without the capability count as non-boss and may counter.
        boolean isBossMob = DeterminationCapability.get(victim)
                .map(det -> GenocideRoute.isBossLevel(det))
                .orElse(false);
        if (isBossMob) return;

        double chance = DeterminationConfig.MEGALO_STRIKE_BACK_CHANCE.get();
        if (chance <= 0) return;
        RandomSource random = victim.m_217043_();
        // A configured chance of 1 or more always passes, because the roll is below 1.
        if (random.m_188500_() >= chance) return;

        // The fire tick uses the victim's level time, which is the same clock read in
        // onServerTick.
        long now = victim.m_9236_().m_46467_();
        PendingCounter pending = new PendingCounter(victim, attacker, now + FIRE_TICKS);
        // Lock runs before the entry is queued, so telegraph never draws from unset zero vectors.
        lock(pending);
        PENDING.add(pending);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase counts, so each entry advances once per server tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (PENDING.isEmpty()) return;
        // Iterates over a copy because entries are removed inside the loop.
        for (PendingCounter pending : new ArrayList<>(PENDING)) {
            long now = pending.victim.m_9236_().m_46467_();
            // Each entry fires at most once. No telegraph is drawn on its fire tick.
            if (now >= pending.fireTick) {
                PENDING.remove(pending);
                fire(pending);
            } else {
                telegraph(pending);
            }
        }
    }

    /** Lock the current mob->player line of fire. */
    private static void lock(PendingCounter pending) {
        Vec3 from = pending.victim.m_146892_();
        Vec3 delta = pending.attacker.m_146892_().m_82546_(from);
        double len = delta.m_82553_();
        pending.from = from;
        pending.length = len;
        // When the eyes are within 1e-4 blocks of each other, dir is zero and fire() drops the
        // shot.
        pending.dir = len > 1.0E-4 ? delta.m_82490_(1.0 / len) : Vec3.f_82478_;
    }

    /**
     * The real counter bullet, launched along the line of fire locked at the hit.
     */
    private static void fire(PendingCounter pending) {
        LivingEntity victim = pending.victim;
        Player attacker = pending.attacker;
        if (!(victim.m_9236_() instanceof ServerLevel level)) return;
        // Re-check at spawn time: the mob may have died, the attacker may have been removed or
        // left the dimension.
        if (!victim.m_6084_() || attacker.m_213877_() || attacker.m_9236_() != victim.m_9236_()) return;

        Vec3 from = pending.from;
        Vec3 dir = pending.dir;
        double length = pending.length;
        if (dir.m_82556_() <= 0) return;

        // Damage is computed at fire time, so stat changes during the 10-tick delay apply.
        float counter = counterDamage(victim);
        if (counter <= 0) return;

        // The locked distance is passed, not the attacker's current distance.
        level.m_7967_(MegaloStrikeBackBulletEntity.launch(level, victim, from, dir, length, counter));
    }

    /**
     * The counter bullet's damage:
     * {@code (defense + armor) * defenseMult * determinationMult}, taken from the mob's
     * determination; 1.0 if the mob has none.
     */
    public static float counterDamage(LivingEntity victim) {
        // Example: defense factor 3 plus armor 2, times multipliers 1.5 and 2, gives 15. A mob
        // without the capability gets 1.0.
        double def = DeterminationCapability.get(victim).map(det ->
                (FormulaUtils.calcDefenseFactor(det.getLOVE(),
                        det.getBaseHealth(), det.getDefenseDivisor())
                        + FormulaUtils.armorDefense(victim, det.getDefenseDivisor()))
                        * det.getDefenseMultiplier() * det.getDeterminationMultiplier()).orElse(1.0);
        // The negated test also maps NaN to 0, which both callers treat as no shot.
        if (!(def > 0)) return 0F;
        // Clamp to the float range
        return def >= Float.MAX_VALUE ? Float.MAX_VALUE : (float) def;
    }

    private static void telegraph(PendingCounter pending) {
        if (!(pending.victim.m_9236_() instanceof ServerLevel level)) return;
        // The reach is clamped to [0, 4]. At 0.5 spacing, 4 blocks draws 9 particles, and a
        // 2.3-block line draws 5.
        double reach = Math.min(TELEGRAPH_LENGTH, Math.max(0.0, pending.length));
        for (double t = 0.0; t <= reach; t += TELEGRAPH_SPACING) {
            Vec3 p = pending.from.m_82549_(pending.dir.m_82490_(t));
            point(level, CHARGE_DUST, p.f_82479_, p.f_82480_, p.f_82481_);
        }
    }

    private static void point(ServerLevel level, ParticleOptions type, double x, double y, double z) {
        // Count 1 with no spread or speed, so each particle sits exactly on the line.
        level.m_8767_(type, x, y, z, 1, 0, 0, 0, 0);
    }
}
