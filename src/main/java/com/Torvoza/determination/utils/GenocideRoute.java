/*
 * Tracks a per-player kill progression held in IDetermination as a phase, a kill count and an
 * active flag. onPlayerKill moves this state: it counts ordinary kills up to the phase quota and
 * then arms the flag. It advances the phase only when a boss dies while the flag is armed; any
 * other mismatch resets to phase 1. textMode and blocksSpawning are derived from the same fields.
 * checkFinalReward runs after each advance and hands out two items at most once, guarded by a
 * stored flag.
 */
package com.Torvoza.determination.utils;

import com.Torvoza.determination.capability.IDetermination;
import com.Torvoza.determination.item.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * 灭路(Genocide)：分段击杀表 + 太刀/爱之圆坠奖励。
 *
 * 每段累计击杀普通怪达到本段所需数量后进入爆气状态；爆气中击杀 Boss 则开启下一段并结束爆气；
 * 爆气中击杀普通怪、或未爆气时击杀 Boss，都重置回第一段。
 * 阶段达到 {@link #FINAL_PHASE} 且 LOVE ≥ {@link #FINAL_LOVE} 时获得太刀与爱之圆坠。
 * Boss 以生命基础值 >100 判定。
 */
public final class GenocideRoute {

    private GenocideRoute() {}

    /** 下标为阶段，阶段 1..4 的击杀所需数量。 */
    private static final int[] QUOTA = {0, 90, 72, 81, 180, 0};

    /** 生命基础值高于此值视为 Boss。 */
    private static final double BOSS_BASE_HEALTH = 100.0;

    /** 文本模式：0 随机，1 判定书，2 终局电子文本。 */
    public static final int TEXT_RANDOM = 0;
    public static final int TEXT_DETERMINATION = 1;
    public static final int TEXT_FINAL = 2;

    /** 阶段 ≥ 此值进入终局文本，路线不再推进。 */
    public static final int FINAL_PHASE = 5;
    /** 兑现太刀/圆坠的 LOVE 下限。 */
    public static final int FINAL_LOVE = 19;

    public static boolean isBossLevel(IDetermination det) {
        // This tests the stored base health, and a value of exactly 100 is not a boss.
        return det.getBaseHealth() > BOSS_BASE_HEALTH;
    }

    public static int quota(int phase) {
        // Out-of-range phases return 0, like the padding at indexes 0 and 5; quota(3), for
        // example, is 81.
        if (phase < 1 || phase >= QUOTA.length) {
            return 0;
        }
        return QUOTA[phase];
    }

    public static int textMode(IDetermination det) {
        // This is checked first, so the final phase takes precedence over the active flag.
        if (det.getGenocidePhase() >= FINAL_PHASE) {
            return TEXT_FINAL;
        }
        if (det.isGenocideActive()) {
            return TEXT_DETERMINATION;
        }
        return TEXT_RANDOM;
    }

    /** 爆气或终局阶段时为 true，屏蔽自然刷怪。 */
    public static boolean blocksSpawning(IDetermination det) {
        return textMode(det) != TEXT_RANDOM;
    }

    /**
     * 玩家击杀结算，boss 表示死者是否为 Boss。
     */
    public static void onPlayerKill(ServerPlayer killer, IDetermination det, boolean boss) {
        int phase = det.getGenocidePhase();
        // Once phase 5 is reached, no kill changes anything, including a reset.
        if (phase >= FINAL_PHASE) {
            return; // 已到终局阶段，不再推进
        }
        if (boss) {
            if (det.isGenocideActive()) {
                // The kill count and flag are cleared so the next phase counts from 0. Advancing
                // from phase 4 reaches FINAL_PHASE.
                det.setGenocidePhase(phase + 1);
                det.setGenocideKills(0);
                det.setGenocideActive(false);
                // If LOVE is still below 19 at this point, the reward waits for a later
                // checkFinalReward call.
                checkFinalReward(killer, det);
            } else {
                abandon(det);
            }
        } else if (det.isGenocideActive()) {
            abandon(det);
        } else {
            int kills = det.getGenocideKills() + 1;
            det.setGenocideKills(kills);
            // At phase 0, for example in fresh data, the quota is 0, so the first ordinary kill
            // arms the flag at once.
            if (kills >= quota(phase)) {
                det.setGenocideActive(true);
            }
        }
    }

    private static void abandon(IDetermination det) {
        // The reset goes to phase 1, not 0.
        det.setGenocidePhase(1);
        det.setGenocideKills(0);
        det.setGenocideActive(false);
    }

    /** 终局阶段且 LOVE ≥ FINAL_LOVE 时给太刀与爱之圆坠各一，只给一次。 */
    public static void checkFinalReward(ServerPlayer player, IDetermination det) {
        if (det.getGenocidePhase() < FINAL_PHASE) {
            return;
        }
        if (det.isRouteRewardGiven()) {
            return;
        }
        if (det.getLOVE() < FINAL_LOVE) {
            return;
        }
        // The flag is set before the items are given, so repeated calls never give twice.
        det.setRouteRewardGiven(true);
        give(player, ModItems.TRUE_KNIFE.get());
        give(player, ModItems.HEART_PENDANT.get());
    }

    private static void give(ServerPlayer player, Item item) {
        ItemStack stack = new ItemStack(item);
        // A stack rejected by m_36054_ is passed to m_36176_ instead.
        if (!player.m_150109_().m_36054_(stack)) {
            player.m_36176_(stack, false);
        }
    }
}
