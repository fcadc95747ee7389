/*
 * Runs the determination system on Forge server events. It seeds LOVE, determination and the
 * attack and defense divisors on entities the first time they join a world, rescales damage
 * through those values and the heart pendant, and replaces vanilla melee for the true knife with
 * its own hit settlement. Deaths go through onLivingDeath, which first lets a boss or a qualifying
 * player refuse death, then records the spot, moves determination to the killer and awards EXP
 * that can raise LOVE. A killed player can be marked for true death (true-death ticks set to -1);
 * onPlayerRespawn turns that mark into a 12000-tick countdown, which onPlayerTick runs down. The
 * strongest player's death is parked as a pending termination, settled on respawn, on a terminate
 * choice, on logout or at shutdown, while onServerTick drives ledger growth, world rollback,
 * post-rollback restores, strongest rebroadcasts and a requested halt.
 */
package com.Torvoza.determination.event;

import com.Torvoza.determination.DeterminationMod;
import com.Torvoza.determination.ModSounds;
import com.Torvoza.determination.advancement.TrueDeathFinishedTrigger;
import com.Torvoza.determination.block.SavePointBlock;
import com.Torvoza.determination.capability.DeterminationCapability;
import com.Torvoza.determination.capability.IDetermination;
import com.Torvoza.determination.command.DeterminationCommand;
import com.Torvoza.determination.command.EXPCommand;
import com.Torvoza.determination.command.LOVECommand;
import com.Torvoza.determination.config.DeterminationConfig;
import com.Torvoza.determination.entity.MegaloStrikeBackBulletEntity;
import com.Torvoza.determination.entity.ModEntities;
import com.Torvoza.determination.entity.SwingSlashEntity;
import com.Torvoza.determination.item.HeldLoveContext;
import com.Torvoza.determination.item.HeartPendantItem;
import com.Torvoza.determination.item.TrueKnifeItem;
import com.Torvoza.determination.network.ModNetwork;
import com.Torvoza.determination.network.SyncDeterminationPacket;
import com.Torvoza.determination.network.TrueDeathPacket;
import com.Torvoza.determination.utils.FormulaUtils;
import com.Torvoza.determination.utils.GenocideRoute;
import com.Torvoza.determination.utils.ProgressionUtils;
import com.Torvoza.determination.world.BlankReset;
import com.Torvoza.determination.world.DeathSpots;
import com.Torvoza.determination.world.DeterminationGate;
import com.Torvoza.determination.world.DeterminationLedger;
import com.Torvoza.determination.world.DeterminationSaveData;
import com.Torvoza.determination.world.SnapshotStore;
import com.Torvoza.determination.world.StrongestDetermination;
import com.Torvoza.determination.world.StrongestTermination;
import com.Torvoza.determination.world.WorldRollback;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.Util;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.PartEntity;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * 全局事件订阅：无痕刀命中、心之坠饰减伤与掉盔、拒绝死亡、真死、击杀 EXP 与决意结算、
 * 存档读回与重生处理。
 */
@Mod.EventBusSubscriber(modid = "determination")
public class ModEventSubscriber {

    static {
        // Runs once when the class is first loaded, so the true-death trigger is handed to
        // CriteriaTriggers before finishTrueDeath can ever call award on it.
        CriteriaTriggers.m_10595_(TrueDeathFinishedTrigger.INSTANCE);
    }

    /** 上次 tick 时各玩家所在的区块。 */
    private static final Map<ServerPlayer, Long> LAST_CHUNK = new WeakHashMap<>();
    /** 上次提示"空块"的游戏时刻（节流，每个玩家每 1200 tick 最多一条）。 */
    private static final Map<ServerPlayer, Long> LAST_EMPTY_MESSAGE = new WeakHashMap<>();
    /**
     * Compared against world game time in checkEmptyChunkMessage; at 20 ticks per second this is
     * one minute between messages.
     */
    private static final int EMPTY_MESSAGE_COOLDOWN_TICKS = 1200;

    // ---- 拒绝死亡 ----
    /** 每个玩家上次身着心之坠饰的游戏时刻（用于判定"刚佩戴过"）。 */
    private static final Map<ServerPlayer, Long> PENDANT_LAST_WORN = new WeakHashMap<>();
    /** 饰品允许的"刚佩戴过"宽限期（1 秒）。 */
    private static final int REFUSAL_PENDANT_GRACE_TICKS = 20;
    /** 上次补救式拒绝死亡的游戏时刻（节流）。 */
    private static final Map<ServerPlayer, Long> LAST_SAFETY_REFUSAL = new WeakHashMap<>();
    /**
     * Recorded only when a late refusal actually proceeds, so a player who stays dead but eligible
     * gets at most one late refusal per 20 ticks of game time.
     */
    private static final int SAFETY_REFUSAL_COOLDOWN_TICKS = 20;
    /** {@code LivingEntity} 的 {@code dead} 字段（反射获取，找不到时为 null）。 */
    private static final Field LIVING_DEAD_FIELD = findDeadField();

    /** 延后播放命中音的时刻（毫秒）。 */
    private static final Map<ServerPlayer, Long> HIT_SOUND_AT = new WeakHashMap<>();
    /** 命中音的延后毫秒数。 */
    private static final long HIT_SOUND_DELAY_MILLIS = 100L;

    // ---- 挥砍尾迹 ----
    /** 每个玩家上次已处理的挥刀序号。 */
    private static final Map<ServerPlayer, Integer> LAST_TRAIL_SEQ = new WeakHashMap<>();
    /** 已生成的挥砍尾迹计数（诊断日志用）。 */
    private static final AtomicInteger TRAIL_SPAWNED = new AtomicInteger();

    /** 世界回溯完成后，待恢复游戏模式与生命的玩家。 */
    private static final Set<UUID> PENDING_GAME_MODE_RESTORE = new HashSet<>();
    /** 已请求空白重置：下一个服务器 tick 停服。 */
    private static boolean haltAfterBlankReset = false;

    /** 上次广播的"最强"判定与封印状态（变化才重新推送一轮同步包）。 */
    private static UUID lastBroadcastStrongest = null;
    /**
     * Both start as null and false, so the first refreshStrongestFlag pass after startup
     * rebroadcasts only if a strongest player resolves or the gate is sealed.
     */
    private static boolean lastBroadcastSealed = false;

    /** 心之坠饰击退抗性修饰符的 UUID。 */
    private static final UUID KNOCKBACK_RESISTANCE_ID = UUID.fromString("b2c3d4e5-f6a7-8901-bcde-f23456789012");
    /**
     * A fixed UUID lets onEquipmentChange remove exactly this modifier again when the pendant
     * leaves the chest slot, without touching other knockback modifiers.
     */
    private static final String KNOCKBACK_RESISTANCE_NAME = "Heart pendant";
    /** 心之坠饰减伤：伤害 / FormulaUtils.f(LOVE, 20)。 */
    private static final double PENDANT_BASE_HEALTH = 20.0D;
    /** 真死时长：12000 tick（10 分钟）。 */
    private static final int TRUE_DEATH_DURATION_TICKS = 12000;
    /** Boss 级生物的 LOVE 起点；之后每次 50% 概率再加一级。 */
    private static final int BOSS_MIN_LOVE = 10;
    /** 刷出生物加权随机 LOVE 的上限。 */
    private static final int MAX_SPAWN_LOVE = 20;
    /** LOVE 加权随机的权重和 = 2^20 - 1；权重 2^(20-n)。 */
    private static final int SPAWN_LOVE_WEIGHT_TOTAL =
            (1 << MAX_SPAWN_LOVE) - 1;

    /** 生物被玩家击杀时，其决意的十分之一转给击杀者。 */
    private static final int ENTITY_DETERMINATION_TRANSFER_DIVISOR = 10;

    /** 查找 LivingEntity 的 dead 字段；找不到返回 null。 */
    private static Field findDeadField() {
        // 开发环境名与 SRG 名各试一次。
        for (String name : new String[]{"dead", "field_70725_aQ"})
            try {
                // getDeclaredField looks only at LivingEntity itself, and setAccessible opens the
                // private field for the getBoolean and setBoolean calls in triggerSafetyRefusal.
                Field f = LivingEntity.class.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (ReflectiveOperationException ignored) {}
        // A null result makes triggerSafetyRefusal skip clearing the flag, but the rest of its
        // recovery still runs.
        return null;
    }

    /**
     * 拒绝死亡判定结果：{@code NONE} 不拒绝；{@code REFUSED} 正佩戴心之坠饰；
     * {@code REFUSED_BUT} 心之坠饰在宽限期内刚卸下。
     */
    private enum Refusal {NONE, REFUSED, REFUSED_BUT}

    /**
     * Plays the delayed knife hit sound that onAttackEntity and applyTrueKnifeHit schedule in
     * HIT_SOUND_AT; it fires on every living tick, but only server players have entries.
     */
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // 到点后在玩家位置播放命中音。
        Long at = HIT_SOUND_AT.get(player);
        // The stored deadline is in milliseconds, not game ticks. The entry is removed before
        // playing, so each scheduled hit sounds once, and a second hit within 100 ms overwrites
        // the deadline, giving one sound for both.
        if (at != null && Util.m_137550_() >= at) {
            HIT_SOUND_AT.remove(player);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    ModSounds.TRUE_KNIFE_HIT.get(),
                    SoundSource.MASTER, 1.0F, 1.0F);
        }
    }

    // ============================= 挥砍尾迹 ====================

    /**
     * 按挥刀序号生成一道挥砍尾迹；主手不是无痕刀或同一序号重复到达时不生成。
     * 返回是否生成。
     */
    public static boolean spawnSwingTrail(ServerPlayer player, int seq) {
        // Nothing spawns unless the main hand holds the knife at the moment the request is
        // handled.
        if (!(player.m_21205_().m_41720_() instanceof TrueKnifeItem))
            return false;
        // Dedupe compares only with the most recent sequence number per player: seq 5 then 5 drops
        // the second, but 5, 6, 5 spawns three trails.
        Integer last = LAST_TRAIL_SEQ.get(player);
        if (last != null && last == seq) {
            DeterminationMod.LOGGER.info("[TrailDiag] SRV DROP 同一次按下的重复包 seq={}", seq);
            return false;
        }
        // Storing seq only after the knife check means a request rejected for not holding the
        // knife does not block a later request with the same seq.
        LAST_TRAIL_SEQ.put(player, seq);
        ServerLevel level = player.m_284548_();
        // The spawn point is a base player position plus a direction vector scaled by 1.4, so the
        // trail appears a fixed 1.4 units out from the player.
        Vec3 pos = player.m_146892_().m_82549_(player.m_20154_().m_82490_(1.4D));
        SwingSlashEntity fx = ModEntities.SWING_SLASH.get().m_20615_(level);
        fx.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_,
                player.m_146908_(), player.m_146909_());
        // LOVE defaults to 1 when the capability is missing; configure gets true only when LOVE is
        // strictly above HeldLoveContext.HIGH_LOVE_THRESHOLD, so a LOVE equal to the threshold
        // passes false.
        int loveHere = DeterminationCapability.get(player).map(IDetermination::getLOVE).orElse(1);
        fx.configure(loveHere > HeldLoveContext.HIGH_LOVE_THRESHOLD, player.m_146908_(), player.m_146909_());
        level.m_7967_(fx);
        // 统计世界中现存的挥砍尾迹实体（诊断用）。
        int countNow = 0;
        // Walks every entity in the level on each swing; the count feeds only the diagnostic log
        // line below and includes the trail just added.
        for (Entity e : level.m_142646_().m_142273_())
            if (e instanceof SwingSlashEntity) countNow++;
        // Counts spawns across all players since the class loaded and is never reset.
        int nth = TRAIL_SPAWNED.incrementAndGet();
        DeterminationMod.LOGGER.info("[TrailDiag] SRV SPAWN #{} seq={} id={} alive={}",
                nth, seq, fx.m_19879_(), countNow);
        // 挥刀音。
        player.m_9236_().m_6263_(player, player.m_20185_(), player.m_20186_(),
                player.m_20189_(), ModSounds.TRUE_KNIFE_SWING.get(),
                SoundSource.MASTER, 1.0F, 1.0F);
        // True tells the caller that a trail spawned and the swing sound played; false means
        // neither happened.
        return true;
    }

    /**
     * 生物进入世界：首次时初始化决意数据，更新追踪范围并同步。
     */
    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        // Only living entities are handled, and the client copy is skipped, so the one-time random
        // rolls happen once, on the server.
        if (!(event.getEntity() instanceof LivingEntity living)) return;
        if (living.m_9236_().m_5776_()) return;
        DeterminationCapability.get(living).ifPresent(det -> {
            // The initialized flag guards the one-time rolls; later joins skip them and only
            // refresh follow range and, for players, resend the data.
            if (!det.isInitialized()) initialize(living, det);
            // 按决意更新追踪范围。
            ProgressionUtils.applyDeterminationFollowRange(living, det);
            // Non-player entities are not synced on later joins; clients get their values through
            // onStartTracking or the sync at the end of initialize.
            if (living instanceof Player p) SyncDeterminationPacket.sync(p);
        });
    }

    /**
     * 首次初始化：基础生命、LOVE（非玩家加权随机，Boss 级另行处理）、决意、攻防系数。
     */
    private static void initialize(LivingEntity living, IDetermination det) {
        // 基础生命取自原版属性。
        AttributeInstance mh = living.m_21051_(Attributes.f_22276_);
        // Without a max-health attribute the method returns before setInitialized, so the entity
        // stays uninitialized and is tried again on its next join.
        if (mh == null) return;
        det.setBaseHealth(mh.m_22115_());

        // Evaluated once, before any LOVE or determination value is written to det.
        boolean boss = GenocideRoute.isBossLevel(det);

        // The entity's own random source drives every roll below, in order: LOVE, determination,
        // then both divisors.
        RandomSource random = living.m_217043_();

        // 非玩家按加权随机抽 LOVE；玩家固定 1 级。
        int level = 1;
        if (!(living instanceof Player)) {
            // Players skip this whole block and keep LOVE 1 and whatever determination the
            // capability already holds.
            level = rollSpawnLove(random);
            // Boss 级：LOVE 从 10 起，每次 50% 概率再加一级。
            if (boss) {
                // The boss branch replaces the rolled value: it starts at 10 and adds one while
                // each draw falls below 0.5, so 10 has probability 1/2, 11 has 1/4 and 12 has 1/8.
                level = BOSS_MIN_LOVE;
                while (random.m_188500_() < 0.5D) level++;
            }
            // The configured cap applies to both the weighted roll and the boss chain; a boss
            // chain reaching 14 with MAX_BASE_LOVE at 12 ends at 12.
            level = Math.min(level, DeterminationConfig.MAX_BASE_LOVE.get());
            // 决意随机 1~100。
            det.setDetermination(1 + random.m_188503_(100));
        }
        det.setLOVE(level);

        // 攻防系数在配置区间内随机。
        double min = DeterminationConfig.DIVISOR_MIN.get();
        double max = DeterminationConfig.DIVISOR_MAX.get();
        // Each divisor is linear in one uniform draw: with min 0.5 and max 1.5, a draw of 0.3
        // gives 0.8. Attack and defense use separate draws, so the two usually differ.
        det.setDivisor(min + random.m_188500_() * (max - min));
        det.setDefenseDivisor(min + random.m_188500_() * (max - min));
        // Max health is applied only after LOVE and both divisors are set, since it receives the
        // completed det.
        ProgressionUtils.applyMaxHealth(living, det);

        // Set last, so an exception partway through leaves the entity to be initialized again on a
        // later join.
        det.setInitialized(true);
        ProgressionUtils.applyDeterminationFollowRange(living, det);
        SyncDeterminationPacket.sync(living);
    }

    /**
     * 加权抽一个 LOVE：权重 2^(20-n)，1→20 概率从 ~50% 衰减到 ~9.54e-7。
     *
     * <p>全程整数运算 {@code roll ~ U[0, 2^20-1)}，按权重前缀和判定区间——无 float 舍入误差。
     */
    private static int rollSpawnLove(RandomSource random) {
        // roll is uniform over 0 to 1048574, since the bound 2^20 - 1 is exclusive. After n steps
        // acc equals 2^20 - 2^(20-n): 524288, then 786432, then 917504, and so on.
        int roll = random.m_188503_(SPAWN_LOVE_WEIGHT_TOTAL);
        int acc = 0;
        for (int n = 1; n <= MAX_SPAWN_LOVE; n++) {
            acc += 1 << (MAX_SPAWN_LOVE - n); // 权重 2^(20-n)
            // Worked cases: a roll from 0 to 524287 gives LOVE 1 (about 50%), 524288 to 786431
            // gives 2, and only roll 1048574 reaches 20, a chance of 1 in 1048575.
            if (roll < acc) return n;
        }
        // At n = 20 acc is 1048575, which is larger than any roll, so the loop always returns
        // first.
        return MAX_SPAWN_LOVE; // 兜底（正常不会到达）
    }

    // ================================= 饰品：掉盔 =========================================

    /**
     * 胸甲槽穿脱心之坠饰时增删击退抗性修饰符；穿着心之坠饰时，
     * 穿上坠饰会掉落头/腿/脚盔甲，往其它盔甲槽放入的装备也会被掉落。
     */
    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        LivingEntity living = event.getEntity();
        // Client-side changes are ignored, so modifier edits and armor drops happen only on the
        // server.
        if (living.m_9236_().m_5776_()) return;

        // ---- 心之坠饰：击退抗性 ----
        AttributeInstance knockback = living.m_21051_(Attributes.f_22278_);
        if (knockback != null) {
            // Only chest-slot changes touch the modifier. Leaving removes it, and arriving removes
            // it and then adds it again, so swapping one pendant for another still ends with
            // exactly one +1 modifier.
            if (event.getSlot() == EquipmentSlot.CHEST) {
                if (event.getFrom().m_41720_() instanceof HeartPendantItem)
                    knockback.m_22120_(KNOCKBACK_RESISTANCE_ID);
                if (event.getTo().m_41720_() instanceof HeartPendantItem) {
                    knockback.m_22120_(KNOCKBACK_RESISTANCE_ID); // 先移除，避免重复添加
                    knockback.m_22118_(new AttributeModifier(KNOCKBACK_RESISTANCE_ID, KNOCKBACK_RESISTANCE_NAME, 1.0D,
                            AttributeModifier.Operation.ADDITION)); // +1 击退抗性
                }
            }
        }

        // This reads the slot after the change, so everything below runs only while a pendant is
        // currently in the chest slot.
        if (!(living.m_6844_(EquipmentSlot.CHEST).m_41720_() instanceof HeartPendantItem)) return;

        // Any chest-slot change that leaves a pendant there, including a pendant-to-pendant swap,
        // strips the head, legs and feet slots.
        if (event.getSlot() == EquipmentSlot.CHEST) {
            // 穿上心之坠饰：掉落头、腿、脚三个盔甲槽的装备。
            dropEquipped(living, EquipmentSlot.HEAD);
            dropEquipped(living, EquipmentSlot.LEGS);
            dropEquipped(living, EquipmentSlot.FEET);
        } else if (event.getSlot() != EquipmentSlot.CHEST
                && event.getSlot().m_20743_() == EquipmentSlot.Type.ARMOR
                && !event.getTo().m_41619_()) {
            // 穿着心之坠饰时往盔甲槽放入装备：把它掉落。
            dropEquipped(living, event.getSlot());
        }
    }

    /** 把一件已穿的装备掉在脚下（高 0.5 格），40 tick 内不可拾取。 */
    private static void dropEquipped(LivingEntity living, EquipmentSlot slot) {
        // An empty slot is left alone, so calling this on bare slots does nothing.
        ItemStack stack = living.m_6844_(slot);
        if (stack.m_41619_()) return;
        // The slot is cleared before the stack goes to an item entity, so the same stack is never
        // both worn and on the ground.
        living.m_8061_(slot, ItemStack.f_41583_);
        if (living.m_9236_() instanceof ServerLevel level) {
            ItemEntity entity = new ItemEntity(level, living.m_20185_(),
                    living.m_20186_() + 0.5D, living.m_20189_(), stack);
            // Two seconds of pickup delay stop the wearer from picking the armor straight back up.
            entity.m_32010_(40);
            level.m_7967_(entity);
        } else {
            living.m_19983_(stack);
        }
    }

    // ===================== 无痕刀与心之坠饰不能用于铁砧 ======================

    @SubscribeEvent
    public static void onAnvilUpdate(AnvilUpdateEvent event) {
        // The anvil result is blocked when either input holds the knife or the pendant, on
        // whichever side it sits.
        if (event.getLeft().m_41720_() instanceof TrueKnifeItem
                || event.getLeft().m_41720_() instanceof HeartPendantItem
                || event.getRight().m_41720_() instanceof TrueKnifeItem
                || event.getRight().m_41720_() instanceof HeartPendantItem) {
            event.setCanceled(true);
        }
    }

    // ================================= 伤害结算 ======================================

    /** 真死中的玩家免疫一切攻击。 */
    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        LivingEntity target = event.getEntity();
        if (target.m_9236_().m_5776_()) return;
        // Cancelling here stops every hit on a player in true death before the hurt stage, so none
        // of the rescaling in onLivingHurt runs for them. Only positive countdowns count: a player
        // holding the -1 pending mark can still be hit.
        if (target instanceof Player
                && DeterminationCapability.get(target).map(det -> det.getTrueDeathTicks() > 0).orElse(false)) {
            event.setCanceled(true);
        }
    }

    /**
     * 伤害换算：非玩家持无痕刀时按 LOVE 结算（满级且佩戴心之坠饰时直接击杀）；
     * 其它生物攻击按攻防公式换算；最后都经心之坠饰减伤。
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // The entity read from the damage source picks the branch; a source whose entity is not a
        // LivingEntity only gets pendant mitigation at the end.
        Entity source = event.getSource().m_7639_();
        // Covers only non-player knife wielders; player knife hits cancel the vanilla attack in
        // onAttackEntity and set health in applyTrueKnifeHit, so they never come through here.
        if (source instanceof LivingEntity attacker
                && (attacker.m_21205_().m_41720_() instanceof TrueKnifeItem && !(attacker instanceof Player))) {
            // A part of a multi-part entity maps to its parent here. If nothing resolves, the
            // event's own entity is still used for the mitigation below.
            LivingEntity target = resolveKnifeTarget(event.getEntity());
            int love = DeterminationCapability.get(attacker).map(IDetermination::getLOVE).orElse(1);
            // At LOVE 20 with a pendant, the hurt is cancelled and replaced by a kill; if no
            // target resolves, the hit does nothing at all.
            if (love >= 20 && isPendantWearer(attacker)) {
                event.setCanceled(true);
                if (target != null) {
                    DeterminationCapability.get(target).ifPresent(targetDet -> {
                        // Victim LOVE drops to 0 before the death, so awardKill in onLivingDeath
                        // values this victim at LOVE 0.
                        ProgressionUtils.setLove(target, targetDet, 0);
                        target.m_21153_(0F);
                        if (target instanceof ServerPlayer victim) {
                            dropVictimInventory(victim);
                            // -1 is the pending true-death mark; onPlayerRespawn sees the negative
                            // value and starts the 12000-tick countdown.
                            targetDet.setTrueDeathTicks(-1);
                            victim.m_6667_(event.getSource());
                        } else {
                            target.m_6667_(event.getSource());
                        }
                    });
                }
                return;
            }
            // LOVE 1 gives 9 and LOVE 3 gives 999; LOVE 10 gives 9,999,999,999, which becomes
            // about 1.0e10 as a float.
            double trueDamage = Math.pow(10.0D, love) - 1.0D;
            event.setAmount(mitigateWithPendant(target != null ? target : event.getEntity(), (float) trueDamage));
            return;
        }
        if (source instanceof LivingEntity attacker) {
            LivingEntity target = event.getEntity();
            double attack = DeterminationCapability.get(attacker)
                    .map(det -> (FormulaUtils.calcAttackFactor(det.getLOVE(), det.getBaseHealth(), det.getDivisor())
                            + FormulaUtils.weaponAttack(attacker, det.getDivisor())) * det.getDeterminationMultiplier())
                    .orElse(1.0D);
            // Both factors fall back to 1.0 when a capability is missing, so a side without data
            // leaves the amount scaled by the other side only.
            double defense = DeterminationCapability.get(target)
                    .map(det -> (FormulaUtils.calcDefenseFactor(det.getLOVE(), det.getBaseHealth(),
                            det.getDefenseDivisor()) + FormulaUtils.armorDefense(target, det.getDefenseDivisor()))
                            * det.getDefenseMultiplier() * det.getDeterminationMultiplier())
                    .orElse(1.0D);
            // Example: a vanilla amount of 6 with attack factor 2.0 and defense factor 3.0 becomes
            // 4.0 before the pendant step.
            float damage = (float) (event.getAmount() * attack / defense);
            event.setAmount(mitigateWithPendant(target, damage));
            return;
        }
        // Sources without a living entity skip both the knife rule and the attack/defense formula.
        event.setAmount(mitigateWithPendant(event.getEntity(), event.getAmount()));
    }

    /**
     * 玩家攻击实体：客户端取消原版攻击，手持无痕刀时只挥手；服务端用无痕刀弹开反击弹，
     * 或取消原版攻击并自行结算无痕刀命中。
     */
    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        Player attacker = event.getEntity();

        // On the client the vanilla attack is always cancelled. With the knife only the swing
        // animation runs, and damage is left to the server copy of this event.
        if (attacker.m_9236_().m_5776_()) {
            event.setCanceled(true);
            if (attacker.m_21205_().m_41720_() instanceof TrueKnifeItem) {
                attacker.m_6674_(InteractionHand.MAIN_HAND);
            }
            return;
        }

        // 无痕刀击中反击弹：弹开子弹。
        if (event.getTarget() instanceof MegaloStrikeBackBulletEntity bullet) {
            // Only the knife deflects a strike-back bullet; with any other item the event is left
            // alone, so the bullet is attacked normally.
            if (attacker.m_21205_().m_41720_() instanceof TrueKnifeItem) {
                event.setCanceled(true);
                attacker.m_6674_(InteractionHand.MAIN_HAND);
                // The hit sound is scheduled 100 ms ahead and played by onLivingTick, the same
                // route applyTrueKnifeHit uses.
                if (attacker instanceof ServerPlayer sp)
                    HIT_SOUND_AT.put(sp, Util.m_137550_() + HIT_SOUND_DELAY_MILLIS);
                bullet.deflect();
            }
            return;
        }

        // Without the knife, the vanilla attack goes ahead untouched on the server.
        if (!(attacker.m_21205_().m_41720_() instanceof TrueKnifeItem)) return;
        event.setCanceled(true); // 取消原版攻击，由下方自行结算

        // The swing is sent before target resolution, so a hit on something that cannot be
        // resolved still animates.
        attacker.m_6674_(InteractionHand.MAIN_HAND);

        // 解析可结算的目标。
        LivingEntity target = resolveKnifeTarget(event.getTarget());
        // An unresolvable target means the attack is consumed with no damage and no sound.
        if (target == null) return;
        applyTrueKnifeHit(attacker, target);
    }

    /**
     * 无痕刀命中结算：{@code LOVE ≥ 20} 且佩戴心之坠饰时直接击杀目标（目标 LOVE 归零，
     * 玩家目标丢出背包并标记真死）；否则造成 {@code 10^LOVE - 1} 点伤害（经心之坠饰减伤）。
     */
    private static void applyTrueKnifeHit(Player attacker, LivingEntity target) {
        // Scheduled before any check, so a hit later blocked by invulnerability still plays the
        // sound.
        if (attacker instanceof ServerPlayer sp) {
            HIT_SOUND_AT.put(sp, Util.m_137550_() + HIT_SOUND_DELAY_MILLIS);
        }
        // LOVE defaults to 1 without a capability, which gives the minimum damage of 9.
        int lvl = DeterminationCapability.get(attacker).map(IDetermination::getLOVE).orElse(1);
        if (lvl >= 20 && isPendantWearer(attacker)) {
            // A target without a capability makes the kill do nothing, while the damage path below
            // works on any living target.
            DeterminationCapability.get(target).ifPresent(det -> {
                ProgressionUtils.setLove(target, det, 0);
                target.m_21153_(0F);
                if (target instanceof ServerPlayer victim) {
                    dropVictimInventory(victim);
                    det.setTrueDeathTicks(-1);      // 标记待真死（重生时处理）
                }
                // The death source is built from the attacker, so onLivingDeath sees the attacker
                // as killer and settles determination and EXP to it.
                target.m_6667_(attacker.m_269291_().m_269075_(attacker)); // 直接杀死（走死亡事件链）
            });
            return;
        }
        // A target still in the invulnerable time of the last hit takes no new damage.
        if (target.f_19802_ > 10) return;
        // Damage is mitigated first and then compared with current health; LOVE 2 gives 99, which
        // a target with 20 health and no pendant cannot survive.
        float trueDmg = mitigateWithPendant(target, (float) (Math.pow(10D, lvl) - 1D));
        float newHP = target.m_21223_() - trueDmg;
        // A lethal hit sets health to 0 and calls the death method directly, skipping the
        // hurt-time and knockback settings below.
        if (newHP <= 0F) {
            // 本次伤害足以致死——走死亡事件链。
            target.m_21153_(0F);
            target.m_6667_(attacker.m_269291_().m_269075_(attacker));
            return;
        }
        // 不致死：扣血、受击动画、无敌帧与击退。
        target.m_21153_(newHP);
        target.f_20916_ = 10;
        // Pairs with the check above: after this, a further knife hit is ignored until the value
        // counts down to 10 or less.
        target.f_19802_ = 20;
        // Knockback strength 0.4 takes the horizontal offset from target to attacker as its
        // direction input.
        target.m_147240_(0.4D,
                attacker.m_20185_() - target.m_20185_(),
                attacker.m_20189_() - target.m_20189_());
    }

    /**
     * 解析无痕刀命中的可结算目标：自身带决意数据的生物；否则按 UUID 从服务端世界取到的生物；
     * 否则沿多部件实体取其本体。都不成立返回 null。
     */
    private static LivingEntity resolveKnifeTarget(Entity raw) {
        // Checks run in order. A living entity with the capability is used as is; otherwise the
        // server lookup by UUID accepts any living entity, even one without the capability; only
        // then are part entities walked up to a parent, which must have the capability.
        if (raw instanceof LivingEntity le && DeterminationCapability.get(le).isPresent()) return le;
        // 按 UUID 从服务端世界取实体。
        if (raw.m_9236_() instanceof ServerLevel sl) {
            Entity byId = sl.m_8791_(raw.m_20148_());
            if (byId instanceof LivingEntity lb) return lb;
        }
        Entity cur = raw;
        // Follows parent links until it reaches a non-part entity or a part with no parent, so
        // nested parts resolve to the outermost parent.
        while (cur instanceof PartEntity<?> part && part.getParent() != null) {
            cur = part.getParent();
        }
        if (cur instanceof LivingEntity lp && DeterminationCapability.get(lp).isPresent()) return lp;
        return null;
    }

    /** 佩戴心之坠饰时伤害除以 {@link FormulaUtils#f}(LOVE, 20)；未佩戴原样返回。 */
    private static float mitigateWithPendant(LivingEntity target, float damage) {
        // Only the chest slot counts; a pendant anywhere else gives no reduction.
        if (!isPendantWearer(target)) return damage;
        int lvl = DeterminationCapability.get(target).map(IDetermination::getLOVE).orElse(1);
        // The divisor is FormulaUtils.f of the target's LOVE (1 if missing) with base 20; that
        // value alone decides how much damage is removed.
        return (float) (damage / FormulaUtils.f(lvl, PENDANT_BASE_HEALTH));
    }

    /** 胸甲槽是否为心之坠饰。 */
    private static boolean isPendantWearer(LivingEntity living) {
        return living.m_6844_(EquipmentSlot.CHEST).m_41720_() instanceof HeartPendantItem;
    }

    /** 丢出受害者背包中的全部物品。 */
    private static void dropVictimInventory(ServerPlayer victim) {
        // Called before the death method, so the items leave the victim's inventory at the moment
        // of the kill.
        victim.m_150109_().m_36071_();
    }

    // ================================= 真死 =====================================

    /** 开始真死：设定时长、同步、通知客户端并对其他玩家隐藏。 */
    private static void beginTrueDeath(ServerPlayer victim, IDetermination det) {
        // Overwrites the -1 pending mark with the full countdown that onPlayerTick then
        // decrements.
        det.setTrueDeathTicks(TRUE_DEATH_DURATION_TICKS);
        SyncDeterminationPacket.sync(victim);
        // The victim's client is told through a TrueDeathPacket carrying true, separately from the
        // capability sync.
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> victim),
                new TrueDeathPacket(true));
        // Hiding affects only players already tracking the victim; onStartTracking blocks new
        // tracking for the rest of the countdown.
        hideTrueDeathPlayer(victim);
    }

    /** 向同一世界的其他玩家发送移除实体包，使其看不到该玩家。 */
    private static void hideTrueDeathPlayer(ServerPlayer victim) {
        // One removal packet with the victim's entity id is built once and reused for every
        // recipient.
        ClientboundRemoveEntitiesPacket pkt =
                new ClientboundRemoveEntitiesPacket(victim.m_19879_());
        MinecraftServer server = victim.f_8924_;
        // Players in other levels are skipped; if they come over later, onStartTracking cancels
        // the tracking instead.
        for (ServerPlayer other : server.m_6846_().m_11314_())
            if (other != victim && other.m_9236_() == victim.m_9236_())
                other.f_8906_.m_9829_(pkt);
    }

    /** 清除当前存档数据，并异步删除其快照。 */
    private static void wipeWorldSave(Player player) {
        MinecraftServer server = player.m_20194_();
        if (server == null) return;
        DeterminationSaveData data = DeterminationSaveData.get(server);
        // The id is captured before clear, so the snapshot can still be named for deletion after
        // the save data is reset.
        String wiped = data.getSaveId();
        data.clear();
        // An empty id means there was no save, so no async deletion is queued.
        if (!wiped.isEmpty()) SnapshotStore.deleteSaveAsync(server, wiped);
    }

    /** 真死结束：同步、通知客户端并授予进度。 */
    private static void finishTrueDeath(ServerPlayer player, IDetermination det) {
        // 0 ends the countdown; the late-refusal check in onPlayerTick treats 0 as being outside
        // true death.
        det.setTrueDeathTicks(0);
        SyncDeterminationPacket.sync(player);
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new TrueDeathPacket(false));
        // The advancement is granted only here, when a countdown runs out, not when it starts.
        TrueDeathFinishedTrigger.INSTANCE.award(player);
    }

    // ----------------- 玩家 tick：坠饰记录、真死倒计时、补救拒绝死亡 -----------------
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, in the END phase, and only for server players.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        if (isPendantWearer(player)) {
            // Refreshed on every tick the pendant is worn, so after removal the stored time is the
            // last tick it was on, which the 20-tick grace check measures from.
            PENDANT_LAST_WORN.put(player, player.m_9236_().m_46467_());
        }

        DeterminationCapability.get(player).ifPresent(det -> {
            // 真死倒计时，到 0 时结束。
            if (det.getTrueDeathTicks() > 0) {
                // Only positive counts tick down; the -1 pending mark and 0 are left alone. A
                // count of 12000 reaches 0 after 12000 ticks, and finishTrueDeath runs on that
                // tick.
                det.setTrueDeathTicks(det.getTrueDeathTicks() - 1);
                if (det.getTrueDeathTicks() == 0) finishTrueDeath(player, det);
            }
            // 不在真死中却已死亡且符合拒绝条件：补做拒绝死亡。
            if (det.getTrueDeathTicks() == 0 && !player.m_6084_()
                    && checkDeathRefusal(player) != Refusal.NONE) {
                // Covers a player who is no longer alive while checkDeathRefusal would allow a
                // refusal, outside any true-death countdown.
                triggerSafetyRefusal(player, det);
            }
            // Called every tick; the method returns early unless the player has changed chunk.
            checkEmptyChunkMessage(player, det);
        });
    }

    /**
     * 进入新区块时，若种族灭绝路线已阻止刷怪，提示区块为空（节流）。
     */
    private static void checkEmptyChunkMessage(ServerPlayer player, IDetermination det) {
        // The chunk position is packed into one long, so comparing longs detects any chunk change.
        long chunk = player.m_146902_().m_45588_();
        Long prev = LAST_CHUNK.put(player, chunk);
        // put returns the previous chunk; the first tick of a player entity only records it.
        if (prev == null || prev == chunk) {
            return; // 首次登记或仍在同一区块
        }

        // Checked after the chunk is recorded, so LAST_CHUNK stays current even while the route
        // does not block spawning.
        if (!GenocideRoute.blocksSpawning(det)) return;
        long now = player.m_9236_().m_46467_();
        Long lastMsg = LAST_EMPTY_MESSAGE.get(player);
        // Example: a message at game time 5000 blocks further messages until 6200, however many
        // chunks are crossed in between.
        if (lastMsg != null && now - lastMsg < EMPTY_MESSAGE_COOLDOWN_TICKS) return; // 节流
        LAST_EMPTY_MESSAGE.put(player, now);
        player.m_213846_(Component.m_237115_("determination.genocide.empty_chunk"));
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity dead = event.getEntity();
        // Client-side deaths are ignored; all refusal, settlement and awards happen on the server.
        if (dead.m_9236_().m_5776_()) return;

        // Boss 拒绝死亡。
        if (BossDetermination.tryRefuse(dead)) {
            // A boss refusal is checked before anything else and, when it succeeds, skips every
            // step below.
            event.setCanceled(true);
            return;
        }

        // 玩家拒绝死亡：取消死亡并读回存档。
        if (dead instanceof Player player) {
            // The result is logged even when it is NONE, so each player death leaves a diagnostic
            // line unless logRefusal skips it.
            Refusal refusal = checkDeathRefusal(player);
            logRefusal(player, refusal, event.getSource().m_19385_());
            if (refusal != Refusal.NONE) {
                // Cancelling the death keeps the player entity alive; performRefusalEffects then
                // restores LOVE/EXP and health in place.
                event.setCanceled(true);
                performRefusalEffects(player, refusal);
                return;
            }
        }
        // 玩家死亡：移除其绑定的存档点物品。
        if (dead instanceof Player) removeBoundItems(dead);
        // 记下死亡地点。
        if (dead instanceof ServerPlayer sp) DeathSpots.remember(sp);

        // 决意结算。
        settleDeterminationOnDeath(dead, event.getSource().m_7639_());

        // 击杀者结算 EXP/LOVE。
        if (event.getSource().m_7639_() instanceof LivingEntity killer) {
            // Suicide returns only after determination has been settled above; the settle methods
            // ignore a killer equal to the victim on their own.
            if (killer == dead) return; // 自杀不结算
            // Both sides must carry the capability, otherwise no EXP is awarded.
            DeterminationCapability.get(dead).ifPresent(deadDet ->
                    DeterminationCapability.get(killer).ifPresent(killerDet ->
                            awardKill(killer, killerDet, dead, deadDet)));
        }
    }

    /** 存档生效时，移除该实体绑定的存档点物品。 */
    private static void removeBoundItems(LivingEntity dead) {
        // Does nothing without an active save; the save id and the dead entity's UUID together
        // select which bound items SavePointBlock removes.
        MinecraftServer server = dead.m_20194_();
        if (server == null) return;
        DeterminationSaveData data = DeterminationSaveData.get(server);
        if (!data.isActive()) return;
        SavePointBlock.removeAllBoundItems(dead.m_9236_(), data.getSaveId(), dead.m_20148_());
    }

    /**
     * 拒绝死亡判定：身带无痕刀、LOVE 为 1、有拒绝资格，且正佩戴或在宽限期内刚卸下心之坠饰。
     */
    private static Refusal checkDeathRefusal(Player player) {
        // No knife in any of the three inventory lists ends the check before the capability is
        // read.
        if (!carriesTrueKnife(player)) return Refusal.NONE;
        return DeterminationCapability.get(player).map(det -> {
            // Only LOVE exactly 1 qualifies, so any kill that raises LOVE ends refusals.
            if (det.getLOVE() != 1) return Refusal.NONE;
            if (!hasRefusalTicket(player)) return Refusal.NONE;
            if (isPendantWearer(player)) return Refusal.REFUSED;
            Long wornAt = PENDANT_LAST_WORN.get(player);
            // Example: pendant last worn at tick 1000 and death at 1020 gives 20, within grace, so
            // REFUSED_BUT; a death at 1021 gives NONE.
            if (wornAt != null && player.m_9236_().m_46467_() - wornAt <= REFUSAL_PENDANT_GRACE_TICKS)
                return Refusal.REFUSED_BUT; // 宽限期内刚卸下
            return Refusal.NONE;
        }).orElse(Refusal.NONE);
    }

    /** 背包、盔甲槽或副手中带有无痕刀。 */
    private static boolean carriesTrueKnife(Player player) {
        Inventory inv = player.m_150109_();
        // The three lists are scanned in turn, and the first knife found ends the search.
        return containsKnife(inv.f_35974_) || containsKnife(inv.f_35975_) || containsKnife(inv.f_35976_);
    }

    private static boolean containsKnife(List<ItemStack> slots) {
        for (ItemStack stack : slots) if (stack.m_41720_() instanceof TrueKnifeItem) return true;
        return false;
    }

    /** 记录拒绝死亡判定的诊断日志。 */
    private static void logRefusal(Player player, Refusal eligible, String sourceId) {
        MinecraftServer server = player.m_20194_();
        if (server == null) return;
        // Logging is skipped only when m_7035_ is true and no save is active.
        if (server.m_7035_() && !DeterminationSaveData.get(server).isActive()) return;
        Long wornAt = PENDANT_LAST_WORN.get(player);
        // -1 stands for no pendant record for this player entity; that is the case after a
        // respawn, because the map is keyed by the entity object.
        long wornAgo = wornAt == null ? -1 : player.m_9236_().m_46467_() - wornAt;
        DeterminationMod.LOGGER.info("[DET-REFUSAL] {} -> {} [src={}, main={}, selected={}, knife={}, love={}, ticket={}, pendantNow={}, pendantAgoTicks={}]",
                player.m_7755_().getString(), eligible, sourceId,
                BuiltInRegistries.f_257033_.m_7981_(player.m_21205_().m_41720_()),
                player.m_150109_().f_35977_, carriesTrueKnife(player),
                DeterminationCapability.get(player).map(IDetermination::getLOVE).orElse(-1),
                hasRefusalTicket(player),
                isPendantWearer(player), wornAgo);
    }

    /** 是否仍有拒绝死亡资格。 */
    private static boolean hasRefusalTicket(Player player) {
        MinecraftServer server = player.m_20194_();
        if (server == null) return false;
        // When m_7035_ is false a ticket is always granted; otherwise it depends on the save
        // data's refusal flag.
        if (!server.m_7035_()) return true;
        return DeterminationSaveData.get(server).isRefusalEligible();
    }

    /** 在原地读回存档中的 LOVE/EXP，回满生命并同步。 */
    private static void loadSaveAtDeathSpot(Player player, IDetermination det) {
        MinecraftServer server = player.m_20194_();
        // LOVE/EXP are read back only when a snapshot exists for this save and player; without
        // one, the player keeps current values but is still healed.
        if (server != null && player instanceof ServerPlayer sp)
            SnapshotStore.readPlayerSnapshot(
                            server, DeterminationSaveData.get(server).getSaveId(), sp.m_20148_())
                    .ifPresent(tag -> applySavedLoveExp(sp, det, tag));
        // Max health is recomputed after the snapshot may have changed LOVE, and health is then
        // set to that new maximum.
        ProgressionUtils.applyMaxHealth(player, det);
        player.m_21153_(player.m_21233_());
        player.f_20919_ = 0; // 重置死亡动画计时
        player.m_20095_();   // 熄火
        // A single sync at the end carries both the restored values and the refill.
        SyncDeterminationPacket.sync(player);
    }

    /**
     * 拒绝死亡后：刷新或重新装备绑定工具、读回 LOVE/EXP 并回满生命、全服通报。
     */
    private static void performRefusalEffects(Player player, Refusal refusal) {
        MinecraftServer server = player.m_20194_();
        // With an active save, the bound tools are refreshed against its id; without one, the
        // refusal tools are re-equipped instead.
        if (server != null && DeterminationSaveData.get(server).isActive())
            SavePointBlock.refreshBoundTools(player, DeterminationSaveData.get(server).getSaveId());
        else
            SavePointBlock.reEquipRefusalTools(player);
        DeterminationCapability.get(player).ifPresent(det -> loadSaveAtDeathSpot(player, det));
        // The broadcast picks the refused or refused_but message from the Refusal value, with the
        // player's display name as its argument.
        if (player.m_20194_() != null)
            player.m_20194_().m_6846_().m_240416_(
                    Component.m_237110_(
                            refusal == Refusal.REFUSED ? "determination.death.refused"
                                    : "determination.death.refused_but",
                            player.m_5446_()),
                    false);
    }

    /**
     * 补救式拒绝死亡：玩家已处于死亡状态时清除死亡标记；符合拒绝条件则执行拒绝流程（节流），
     * 否则仅恢复生命。
     */
    private static void triggerSafetyRefusal(ServerPlayer player, IDetermination det) {
        long now = player.m_9236_().m_46467_();
        Long lastAt = LAST_SAFETY_REFUSAL.get(player);
        // Throttled by game time: after a late refusal at tick 500, another cannot run before tick
        // 520.
        if (lastAt != null && now - lastAt < SAFETY_REFUSAL_COOLDOWN_TICKS)
            return;

        // 清除 dead 标记与死亡动画计时。
        boolean diedFully = false;
        // Reads and clears the private dead flag through reflection; a reflection failure is
        // swallowed, and diedFully stays false.
        if (LIVING_DEAD_FIELD != null) try {
            diedFully = LIVING_DEAD_FIELD.getBoolean(player);
            if (diedFully) LIVING_DEAD_FIELD.setBoolean(player, false);
        } catch (ReflectiveOperationException ignored) {
        }
        // The death animation counter is reset even when the reflective field is unavailable.
        player.f_20919_ = 0;

        // Eligibility is checked again after the flags are cleared. On NONE the player is only
        // healed to at least 1 health and synced, and the throttle time is not recorded.
        Refusal eligible = checkDeathRefusal(player);
        if (eligible == Refusal.NONE) {
            player.m_21153_(Math.max(1.0F, player.m_21233_()));
            SyncDeterminationPacket.sync(player);
            return;
        }

        // The throttle window starts at this tick, before the diagnostic warning and the effects
        // run.
        LAST_SAFETY_REFUSAL.put(player, now);
        DeterminationMod.LOGGER.warn("[DET-REFUSAL-LATE] {} -> {} [deadFlow={}, alive={}, deadField={}, main={}, love={}, ticket={}, pendantNow={}]",
                player.m_7755_().getString(), eligible, diedFully, player.m_6084_(),
                LIVING_DEAD_FIELD != null,
                player.m_150109_().f_35977_, det.getLOVE(), hasRefusalTicket(player), isPendantWearer(player));
        performRefusalEffects(player, eligible);
    }

    /**
     * 击杀结算：按公式计算 EXP，累计到阈值升级；玩家击杀非玩家生物时推进种族灭绝路线。
     */
    private static void awardKill(LivingEntity killer, IDetermination killerDet,
                                 LivingEntity dead, IDetermination deadDet) {
        // Base EXP is max health times victim LOVE, at least 1: 20 health at LOVE 3 gives 60,
        // while a LOVE 0 victim of a max-LOVE knife kill gives 1.
        long deadMobExp = Math.max(1, (long) (dead.m_21233_() * deadDet.getLOVE()));
        // 按生物类型折减。
        deadMobExp /= FormulaUtils.mobExpDivisor(dead);
        // The type divisor uses integer division, so 60 with a divisor of 4 becomes 15, and a
        // divisor larger than the base EXP leaves 0 for killExpGain.
        long gain = FormulaUtils.killExpGain(deadMobExp, killerDet.getLOVE(), deadDet.getLOVE());

        // A kill is worth at least 1 EXP, whatever killExpGain returns.
        long exp = killerDet.getEXP() + Math.max(1, gain);

        // 累计到阈值升 LOVE，可连升。
        int lvl = killerDet.getLOVE();
        long required = FormulaUtils.requiredEXP(lvl);
        // Several levels can be gained at once: with requiredEXP(1) = 100 and requiredEXP(2) =
        // 200, carrying 50 and gaining 300 gives 350, then 250 at LOVE 2, then 50 at LOVE 3. The
        // loop relies on requiredEXP staying positive.
        while (exp >= required) {
            exp -= required;
            lvl++;
            required = FormulaUtils.requiredEXP(lvl);
        }
        killerDet.setEXP(exp);
        // EXP is written first, and LOVE goes through ProgressionUtils.setLove rather than det
        // directly.
        ProgressionUtils.setLove(killer, killerDet, lvl);
        SyncDeterminationPacket.sync(killer);

        // Only players advance the genocide route, and only for non-player victims; the boss flag
        // comes from the victim's capability.
        if (killer instanceof ServerPlayer p && !(dead instanceof Player)) {
            GenocideRoute.onPlayerKill(p, killerDet, GenocideRoute.isBossLevel(deadDet));
        }
    }

    // ================================= 决意结算 ================================

    /**
     * 死亡时的决意结算：玩家死亡见 {@link #settlePlayerDeterminationOnDeath}；
     * 非玩家生物被玩家击杀时，其决意的十分之一记入击杀者账本。
     */
    private static void settleDeterminationOnDeath(LivingEntity dead, Entity killer) {
        // Player victims always take the ledger path and return; the rest of the method handles
        // non-player deaths.
        if (dead instanceof ServerPlayer victim) {
            settlePlayerDeterminationOnDeath(victim, killer);
            return;
        }

        if (dead.m_9236_().m_5776_()) return;
        // Only a server player who is not the victim receives a share; mobs killed by other mobs
        // or by the environment transfer nothing.
        if (killer instanceof ServerPlayer hunterPlayer && hunterPlayer != dead) {
            MinecraftServer server = hunterPlayer.m_20194_();
            if (server == null) return;
            IDetermination deadDet = DeterminationCapability.get(dead).orElse(null);
            if (deadDet == null) return;

            // Integer division by 10: a victim with 57 determination yields 5, and anything under
            // 10 yields 0, so nothing is transferred.
            int transferred =
                    deadDet.getDetermination() / ENTITY_DETERMINATION_TRANSFER_DIVISOR;
            if (transferred <= 0) return;

            // The share goes into the killer's ledger account; the victim's own determination
            // value is not reduced here.
            DeterminationLedger.get(server).addValue(hunterPlayer.m_20148_(), transferred);
            SyncDeterminationPacket.sync(hunterPlayer);
            return;
        }
    }

    /**
     * 玩家死亡的决意结算：未封印时最强者之死记为待终止；其他情况决意折半，
     * 损失转给击杀者（玩家记入账本，生物加到其决意）。
     */
    private static void settlePlayerDeterminationOnDeath(ServerPlayer victim, Entity killer) {
        MinecraftServer server = victim.m_20194_();
        if (server == null) return;
        DeterminationLedger ledger = DeterminationLedger.get(server);
        UUID victimId = victim.m_20148_();
        // A victim without a ledger account is skipped; onPlayerLogin registers an account for
        // each joining server player.
        if (!ledger.has(victimId)) return; // 没有账户

        // Halving runs when the gate is sealed or the victim is not the resolved strongest; only
        // an unsealed strongest death goes on to the pending termination.
        if (DeterminationGate.isSealed(server) || !victimId.equals(StrongestDetermination.resolve(server))) {
            // halve returns the amount removed, which is what the killer can receive.
            int lost = ledger.halve(victimId);
            // A player killer gets the loss in their ledger; a non-player living killer adds it to
            // its own determination and has its follow range refreshed; self-kills and non-living
            // sources drop it.
            if (lost > 0 && killer instanceof ServerPlayer murderer
                    && murderer != victim) {
                ledger.addValue(murderer.m_20148_(), lost);
                SyncDeterminationPacket.sync(murderer);
            } else if (lost > 0 && killer instanceof LivingEntity beast && killer != victim) {
                DeterminationCapability.get(beast).ifPresent(d -> {
                    d.setDetermination(d.getDetermination() + lost);
                    ProgressionUtils.applyDeterminationFollowRange(beast, d);
                    SyncDeterminationPacket.sync(beast);
                });
            }
            // The victim is synced even when nothing was lost.
            SyncDeterminationPacket.sync(victim);
            return;
        }

        // 未封印时最强者之死：记为待终止，由其重生或终止的选择决定决意去向。
        if (!server.m_7035_()) return;
        // Reached only when m_7035_ is true; a self-kill records no murderer, so
        // realizeTermination later clears the value without paying anyone.
        UUID murdererId = (killer instanceof ServerPlayer sp && sp != victim)
                ? sp.m_20148_() : null; // 自杀时无凶手
        // The value is clamped at 0, and the name is captured now, so the later announcement still
        // has it if the player has gone.
        StrongestTermination.mark(victimId, victim.m_5446_().getString(),
                Math.max(0, ledger.valueOf(victimId)), murdererId);
    }

    /**
     * 最强者选择重生：取消待终止；存档封印时不回溯；有存档时开始世界回溯并返回 true；
     * 无存档时请求空白重置并计划停服。
     */
    public static boolean onStrongestChoseToRespawn(ServerPlayer player) {
        // While a body is being replaced, the respawn does not count as a choice, and any pending
        // termination stays in place.
        if (WorldRollback.isReplacingBody()) return false;
        StrongestTermination.Pending pending =
                StrongestTermination.cancel(player.m_20148_());
        // cancel both reads and removes the pending entry; without one this was not a strongest
        // death, and nothing happens.
        if (pending == null) return false;
        MinecraftServer server = player.m_20194_();
        if (server == null || !server.m_7035_()) return false;
        // When sealed, the pending entry is already cancelled, so the determination stays with the
        // player and no rollback runs.
        if (DeterminationGate.isSealed(server)) {
            DeterminationMod.LOGGER.info("[DET-SAVE] rollback skipped for {}: the save is sealed by a living entity", player.m_20148_());
            return false;
        }
        boolean hasSave = DeterminationSaveData.get(server).isActive();
        if (hasSave) {
            // 世界回溯完成后恢复该玩家的游戏模式与生命。
            UUID id = player.m_20148_();
            // The callback queues the UUID; applyPendingGameModeRestore picks it up on a server
            // tick after the rollback finishes and restores game mode and health.
            WorldRollback.start(server, id, () -> PENDING_GAME_MODE_RESTORE.add(id));
            return true;
        }
        // With no save, a blank reset is requested instead, and the halt waits for the end of the
        // next server tick so this respawn can finish.
        if (BlankReset.request(server)) {
            player.m_213846_(Component.m_237115_("determination.death.blank_reset"));
            haltAfterBlankReset = true;
        }
        // False in the blank-reset case too, so the caller neither loads a save nor moves the
        // player to a save point.
        return false;
    }

    /**
     * 最强者选择终止：兑现待终止；若已死亡或被移除，则换一具旁观模式的新身体。
     */
    public static void onStrongestChoseToTerminate(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        // The cancel happens after this check, so when m_7035_ is false any pending entry is left
        // unchanged.
        if (server == null || !server.m_7035_()) return;
        StrongestTermination.Pending pending =
                StrongestTermination.cancel(player.m_20148_());
        if (pending == null) return;
        // The termination is realized for the player's UUID before any body swap.
        realizeTermination(server, player.m_20148_(), pending);
        // 仍活着则不换身体。
        if (player.m_21223_() > 0 && !player.m_213877_()) return;
        // Only a dead or removed player gets a new body; it is refilled, extinguished, put into
        // spectator mode if not there already, and synced.
        ServerPlayer respawned = WorldRollback.replaceBody(server, player);
        if (respawned != null) {
            respawned.f_20919_ = 0;
            respawned.m_21153_(respawned.m_21233_());
            respawned.m_20095_();
            if (respawned.f_8941_.m_9290_() != GameType.SPECTATOR) respawned.m_143403_(GameType.SPECTATOR);
            SyncDeterminationPacket.sync(respawned);
        }
    }

    /** 兑现终止：死者决意清零并转给凶手（若有），重新广播最强并全服通报。 */
    private static void realizeTermination(MinecraftServer server, UUID victimId,
                                           StrongestTermination.Pending pending) {
        DeterminationLedger ledger = DeterminationLedger.get(server);
        // A zero or negative balance returns early, with no broadcast and no announcement.
        int lost = Math.max(0, ledger.valueOf(victimId));
        if (lost <= 0) return;
        ledger.setValue(victimId, 0);
        // A null killer, as after a self-kill, means the value is simply removed.
        if (pending.killer != null) {
            ledger.addValue(pending.killer, lost);
            ServerPlayer killer = server.m_6846_().m_11259_(pending.killer);
            // An offline killer still gets the ledger credit; only the sync is skipped.
            if (killer != null) SyncDeterminationPacket.sync(killer);
        }
        if (DeterminationMod.LOGGER.isDebugEnabled()) DeterminationMod.LOGGER.debug("termination realized: {} lost {} (killer {})", victimId, lost, pending.killer);
        // The strongest may have changed, so every online player is resynced before the
        // announcement.
        broadcastStrongest(server);
        server.m_6846_().m_240416_(Component.m_237110_(
                "determination.death.terminated", pending.victimName, lost), false);
    }

    /** 重新解析最强者，并向所有在线玩家同步。 */
    private static void broadcastStrongest(MinecraftServer server) {
        // Resolves the strongest first and then resyncs every online player, so the packets go out
        // after the new resolution.
        StrongestDetermination.resolve(server);
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            SyncDeterminationPacket.sync(p);
        }
    }

    /**
     * 真死中的玩家不被其他玩家追踪；其它生物开始被追踪时同步决意数据。
     */
    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        // Another player starting to track a player in true death is cancelled, so they never see
        // it; a player tracking itself is not blocked.
        if (event.getTarget() instanceof ServerPlayer victim
                && victim != event.getEntity()
                && DeterminationCapability.get(victim).map(d -> d.getTrueDeathTicks() > 0).orElse(false)) {
            event.setCanceled(true);
            return;
        }
        // For any other living target, the tracker gets a fresh sync of its data.
        if (event.getTarget() instanceof LivingEntity living) SyncDeterminationPacket.sync(living);
    }

    /** LOVE 变化：同步，玩家还要检查种族灭绝路线的最终奖励。 */
    @SubscribeEvent
    public static void onLoveChange(LoveChangeEvent event) {
        // Client-side LOVE changes are ignored.
        if (event.getEntity().m_9236_().m_5776_()) return;
        SyncDeterminationPacket.sync(event.getEntity());
        // Only server players run the final-reward check after each LOVE change.
        if (event.getEntity() instanceof ServerPlayer sp) {
            DeterminationCapability.get(sp).ifPresent(det ->
                    GenocideRoute.checkFinalReward(sp, det));
        }
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        EXPCommand.register(event.getDispatcher());
        LOVECommand.register(event.getDispatcher());
        DeterminationCommand.register(event.getDispatcher()); // /De
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // 旧实体的能力已失效，先恢复才能读取。
        event.getOriginal().reviveCaps();

        // The new player copies the old capability; if either side lacks it, nothing is copied.
        DeterminationCapability.get(event.getOriginal()).ifPresent(from ->
                DeterminationCapability.get(event.getEntity()).ifPresent(c -> c.copyFrom(from)));
        // Invalidating again after the copy puts the old entity's capabilities back in their
        // invalidated state.
        event.getOriginal().invalidateCaps();
    }

    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        // A dimension change is followed by a full resync of the player's data.
        if (event.getEntity() instanceof ServerPlayer player) {
            SyncDeterminationPacket.sync(player);
        }
    }

    // ============================= 玩家重生/登录 ==========================================

    /**
     * 玩家重生：换身体时只对齐生命与同步；否则处理待真死、读档重生或回到死亡地点，再同步。
     */
    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        Player player = event.getEntity();
        // During a body replacement only max health and a sync are applied; the strongest choice,
        // true death and teleport logic below are skipped.
        if (WorldRollback.isReplacingBody()) {
            DeterminationCapability.get(player).ifPresent(det -> {
                ProgressionUtils.applyMaxHealth(player, det);
                SyncDeterminationPacket.sync(player);
            });
            return;
        }
        // Computed before the capability is read and on every respawn, including returns from the
        // End; it cancels a pending termination and is true only when a rollback started.
        final boolean readSave = player instanceof ServerPlayer sp ? onStrongestChoseToRespawn(sp) : false;
        DeterminationCapability.get(player).ifPresent(det -> {
            // Returning from the End skips all death handling but still runs the max-health, sync
            // and reward steps at the end.
            if (event.isEndConquered()) {
                // 末地归来：不做死亡处理。
            } else if (det.getTrueDeathTicks() < 0) {
                // 待真死：清空 EXP、LOVE 回到 1、清除存档并开始真死。
                det.setEXP(0);
                // A pending true death resets EXP to 0 and LOVE to 1, wipes the world save and
                // starts the countdown, then returns before the shared steps below.
                ProgressionUtils.setLove(player, det, 1);
                wipeWorldSave(player);
                SyncDeterminationPacket.sync(player);
                if (player instanceof ServerPlayer sp) {
                    beginTrueDeath(sp, det);
                    GenocideRoute.checkFinalReward(sp, det);
                }
                return;
            } else {
                MinecraftServer server = player.m_20194_();
                // A started rollback restores the snapshot inventory and ender chest and moves the
                // player to the save point; otherwise, when m_7035_ holds, the player goes back to
                // the recorded death spot.
                if (readSave && server != null && server.m_7035_()) {
                    if (player instanceof ServerPlayer sp) restorePlayerFromWorldSave(sp); // 读回存档中的背包
                    respawnAtSavePoint(player);      // 在存档点重生
                } else if (server != null && server.m_7035_()) {
                    teleportToDeathSpot(player);     // 回到死亡地点
                }
            }
            // Shared by the End-return and normal paths.
            ProgressionUtils.applyMaxHealth(player, det);
            SyncDeterminationPacket.sync(player);
            if (player instanceof ServerPlayer sp) GenocideRoute.checkFinalReward(sp, det);
        });
    }

    /**
     * 传送到存档点：优先用存档记录的坐标，否则用存档点方块中心；存档维度找不到时在当前维度传送。
     */
    private static void respawnAtSavePoint(Player player) {
        if (!(player instanceof ServerPlayer sp)) return;
        MinecraftServer server = sp.m_20194_();
        if (server == null) return;
        DeterminationSaveData data = DeterminationSaveData.get(server);
        if (!data.isActive()) return;
        BlockPos savePos = data.getSavePointPos();
        if (savePos == null) return;
        double x, y, z;
        // NaN marks a missing saved coordinate; all three must be numbers to be used, otherwise
        // the centre of the save point block is used.
        if (!Double.isNaN(data.getSavedX()) && !Double.isNaN(data.getSavedY()) && !Double.isNaN(data.getSavedZ())) {
            x = data.getSavedX(); y = data.getSavedY(); z = data.getSavedZ();
        } else {
            // Example: a save point at (10, 64, -3) gives (10.5, 64, -2.5).
            x = savePos.m_123341_() + 0.5; y = savePos.m_123342_(); z = savePos.m_123343_() + 0.5;
        }
        ServerLevel target = saveDimension(sp, data.getSavePointDim());
        // If the recorded dimension cannot be found, the player is moved to those coordinates in
        // the current dimension.
        if (target != null)
            sp.m_8999_(target, x, y, z, sp.m_146908_(), sp.m_146909_());
        else
            sp.m_6021_(x, y, z);
    }

    /** 传送回记录的死亡地点（取出即删除）；没有记录或维度不存在时不传送。 */
    private static void teleportToDeathSpot(Player player) {
        if (!(player instanceof ServerPlayer sp)) return;
        MinecraftServer server = sp.m_20194_();
        if (server == null) return;
        // take removes the record, so a death spot is used at most once.
        DeathSpots.Spot spot = DeathSpots.take(sp.m_20148_());
        if (spot == null) return;
        ServerLevel target = server.m_129880_(spot.dimension());
        // A missing dimension cancels the trip, and the spot is already gone by then.
        if (target == null) return;
        sp.m_8999_(target, spot.x(), spot.y(), spot.z(), spot.yRot(), spot.xRot());
    }

    /** 按维度 id 取 ServerLevel；解析失败或不存在时返回 null。 */
    private static ServerLevel saveDimension(ServerPlayer player, String dimensionId) {
        // A null id is parsed as an empty string; a failed parse gives null and so no level.
        ResourceLocation id = ResourceLocation.m_135820_(dimensionId == null ? "" : dimensionId);
        MinecraftServer server = player.m_20194_();
        return id != null && server != null
                ? server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, id))
                : null;
    }

    /** 从存档快照读回 LOVE/EXP、背包与末影箱。 */
    private static void restorePlayerFromWorldSave(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        if (server == null) return;
        DeterminationSaveData data = DeterminationSaveData.get(server);
        // Nothing is restored without an active save and a snapshot for this player.
        if (!data.isActive()) return;
        CompoundTag snapshot = SnapshotStore
                .readPlayerSnapshot(server, data.getSaveId(), player.m_20148_()).orElse(null);
        if (snapshot == null) return;
        DeterminationCapability.get(player).ifPresent(det -> applySavedLoveExp(player, det, snapshot));
        // 9 and 10 are the NBT type ids for list and compound; each list loads only when present
        // with that type, so a missing ender chest list leaves the current ender chest as it is.
        if (snapshot.m_128425_("Inventory", 9))
            player.m_150109_().m_36035_(snapshot.m_128437_("Inventory", 10));
        if (snapshot.m_128425_("EnderItems", 9))
            player.m_36327_().m_7797_(snapshot.m_128437_("EnderItems", 10));
    }

    /** 从快照 ForgeCaps 中第一个含 love 的条目读回 LOVE（大于 0 时）与 EXP。 */
    private static void applySavedLoveExp(ServerPlayer player, IDetermination det,
                                          CompoundTag snapshot) {
        CompoundTag caps = snapshot.m_128469_("ForgeCaps");
        // Entries without a love key are skipped; the first one that has it supplies both values
        // and ends the scan.
        for (String key : caps.m_128431_()) {
            CompoundTag entry = caps.m_128469_(key);
            if (!entry.m_128441_("love")) continue;
            int love = entry.m_128451_("love");
            // A stored LOVE of 0 or less keeps the current LOVE, but EXP is always overwritten
            // from the entry.
            if (love > 0) ProgressionUtils.setLove(player, det, love);
            det.setEXP(entry.m_128454_("exp"));
            return;
        }
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Ledger registration gives the player the account that
            // settlePlayerDeterminationOnDeath requires, seeded through the player's random
            // source.
            if (player.m_20194_() != null)
                DeterminationLedger.get(player.m_20194_())
                        .ensureRegistered(player.m_20148_(), player.m_217043_());
            SyncDeterminationPacket.sync(player);
            DeterminationCapability.get(player).ifPresent(det -> {
                GenocideRoute.checkFinalReward(player, det);
                // 登录时仍在真死中：通知客户端并对其他玩家隐藏。
                if (det.getTrueDeathTicks() > 0) {
                    // A player who logs in mid-countdown is told again about true death and hidden
                    // again from players in the same level.
                    ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                            new TrueDeathPacket(true));
                    hideTrueDeathPlayer(player);
                }
            });
        }
    }

    // ============================== 服务器 tick ==============================

    /** 每 tick：决意成长、世界回溯推进、回溯后恢复、最强判定刷新与待停服。 */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs in the END phase of each server tick, in a fixed order: ledger growth, rollback
        // step, post-rollback restores, strongest refresh, then any halt.
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = event.getServer();
        DeterminationLedger ledger = DeterminationLedger.get(server);
        // Only players whose ledger value grew this tick are synced.
        for (ServerPlayer player : server.m_6846_().m_11314_())
            if (ledger.tickGrowth(player.m_20148_())) SyncDeterminationPacket.sync(player);
        WorldRollback.tick(server);
        applyPendingGameModeRestore(server);
        // 每 20 tick 刷新最强与封印状态。
        refreshStrongestFlag(server);
        // 空白重置已请求：停服。
        if (haltAfterBlankReset) {
            // The flag is cleared before the halt call, so the halt is requested only once.
            haltAfterBlankReset = false;
            DeterminationMod.LOGGER.warn("halting server for the pending blank reset");
            server.m_7570_(false);
        }
    }

    /**
     * 世界回溯完成后：恢复存档中的游戏模式，回满生命并同步；离线玩家跳过。
     */
    private static void applyPendingGameModeRestore(MinecraftServer server) {
        if (PENDING_GAME_MODE_RESTORE.isEmpty()) return;
        // Each id is removed as it is read, even for offline players, so a restore for someone who
        // logged out is dropped and not tried again.
        Iterator<UUID> it = PENDING_GAME_MODE_RESTORE.iterator();
        while (it.hasNext()) {
            UUID id = it.next();
            it.remove();
            ServerPlayer p = server.m_6846_().m_11259_(id);
            if (p == null) continue;
            GameType target = savedGameType(server, id);
            // Game mode changes only when it differs from the saved one; max health, full health,
            // extinguishing and a sync follow.
            if (p.f_8941_.m_9290_() != target) p.m_143403_(target);
            DeterminationCapability.get(p).ifPresent(det -> {
                ProgressionUtils.applyMaxHealth(p, det);
                p.m_21153_(p.m_21233_());
                p.m_20095_();
                SyncDeterminationPacket.sync(p);
            });
        }
    }

    /** 存档快照中的游戏模式（detGameType）；无存档或缺字段时为生存模式。 */
    public static GameType savedGameType(MinecraftServer server, UUID id) {
        DeterminationSaveData data = DeterminationSaveData.get(server);
        // Survival is the fallback when there is no active save, no snapshot or no detGameType
        // key.
        if (!data.isActive()) return GameType.SURVIVAL;
        return SnapshotStore.readPlayerSnapshot(
                        server, data.getSaveId(), id)
                .filter(t -> t.m_128441_("detGameType"))
                .map(t -> GameType.m_46393_(t.m_128451_("detGameType")))
                .orElse(GameType.SURVIVAL);
    }

    private static void refreshStrongestFlag(MinecraftServer server) {
        // Runs on ticks divisible by 20, about once a second.
        if (server.m_129921_() % 20 != 0) return; // 每 20 tick
        UUID strongest = StrongestDetermination.resolve(server);
        boolean sealed = DeterminationGate.isSealed(server);
        // Every player is resynced only when the strongest UUID or the sealed state has changed
        // since the last broadcast.
        if (Objects.equals(strongest, lastBroadcastStrongest)
                && sealed == lastBroadcastSealed) return;
        lastBroadcastStrongest = strongest;
        lastBroadcastSealed = sealed;
        broadcastStrongest(server);
    }

    /** 开服前：执行待处理的空白重置，并清理快照回收区。 */
    @SubscribeEvent
    public static void onServerAboutToStart(ServerAboutToStartEvent event) {
        // The pending blank reset is consumed before the snapshot trash is cleaned up.
        BlankReset.consumeIfRequested(event.getServer());
        SnapshotStore.cleanupTrash(event.getServer());
    }

    /** 登出：兑现其待终止。 */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        MinecraftServer server = player.m_20194_();
        if (server == null) return;
        // Logging out settles any pending termination instead of leaving it open.
        StrongestTermination.Pending pending =
                StrongestTermination.cancel(player.m_20148_());
        if (pending != null)
            realizeTermination(server, player.m_20148_(), pending);
    }

    // ================================= 关服收尾 =========================================

    /** 关服：兑现所有待终止。 */
    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        MinecraftServer server = event.getServer();
        // Each entry is cancelled and then realized, so strongest deaths still pending at shutdown
        // lose their value, to the killer if one was recorded.
        StrongestTermination.snapshot().forEach((victimId, pending) -> {
            StrongestTermination.cancel(victimId);
            realizeTermination(server, victimId, pending);
        });
    }
}
