/*
 * Reports whether any non-player living entity in the server's levels has a determination value
 * above the highest value among online players. The player peak is computed once per call.
 * Entities are then scanned level by level, and the first match returns true.
 */
package com.Torvoza.determination.world;

import com.Torvoza.determination.capability.DeterminationCapability;
import com.Torvoza.determination.capability.IDetermination;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * 决意封条：世界中存在未移除、且判定高于在线玩家最高判定的非玩家活体时为真。
 * 没有在线玩家时以 100 为基准；取不到判定的实体按 100 计。
 */
public final class DeterminationGate {

    private DeterminationGate() {}

    public static boolean isSealed(MinecraftServer server) {
        // A null server, or m_7035_ returning false, gives false without scanning anything.
        if (server == null || !server.m_7035_()) {
            return false;
        }
        int playerPeak = playerDeterminationPeak(server);
        for (ServerLevel level : server.m_129785_()) {
            for (Entity entity : level.m_142646_().m_142273_()) {
                if (entity instanceof Player) {
                    continue; // 玩家本身不参与比较
                }
                // Entities for which m_213877_ is true are skipped, and a value merely equal to
                // the peak does not seal.
                if (entity instanceof LivingEntity living && !living.m_213877_()
                        && determinationOf(living) > playerPeak) {
                    return true;
                }
            }
        }
        return false;
    }

    private static int playerDeterminationPeak(MinecraftServer server) {
        // The value -1 marks "no players yet". A player with a negative value also leaves it at
        // -1, so the peak becomes 100. Players at 40 and 70 give 70.
        int peak = -1;
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            int value = determinationOf(player);
            if (value > peak) {
                peak = value;
            }
        }
        return peak < 0 ? 100 : peak;
    }

    private static int determinationOf(LivingEntity living) {
        // Entities without the capability count as 100. With no players online, a plain mob
        // therefore never exceeds the default peak of 100.
        return DeterminationCapability.get(living)
                .map(IDetermination::getDetermination)
                .orElse(100);
    }
}
