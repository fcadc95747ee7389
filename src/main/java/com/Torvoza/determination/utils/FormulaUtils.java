/*
 * Turns a LOVE level into health, attack and defense factors, experience shares and experience
 * thresholds. Health and both factors use one piecewise curve f, which rises linearly in two
 * segments up to LOVE 666 and then doubles with each level. The equipment helpers read live
 * attribute values from a LivingEntity and scale them by a slope the caller passes in. The
 * experience helpers are plain integer arithmetic: a kill share chosen by the LOVE gap, a divisor
 * chosen by the victim's type, and a requirement taken from a fixed table that keeps doubling past
 * its end.
 */
package com.Torvoza.determination.utils;

import com.google.common.collect.Multimap;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class FormulaUtils {

    // ---- LV/HP 分段公式 ----
    // LOVE 1~19：base 起点，每级增加 base/5
    public static double f(int love, double base) {
        // A LOVE below 1 is treated as 1, so LOVE 1 and anything lower return exactly base.
        int L = Math.max(1, love);
        if (L <= 19) {
            // With base 20: L=1 gives 20, L=6 gives 20×2 = 40, and L=19 gives 20×4.6 = 92.
            return base * (1.0 + (L - 1) / 5.0);
        }
        // From 20 to 666, each level adds 0.35×base on top of 4.6×base. With base 20, L=20 gives 7
        // + 92 = 99.
        if (L <= 666) {
            // 23a/5 + 7a(L-19)/20
            return (7.0 * base * (L - 19) / 20.0) + (23.0 * base / 5.0);
        }
        // 进入翻倍区间：终值 ×2^(L-666)，顶到 Double.MAX 自然溢出成 Infinity
        double last = (4522.0 * base / 20.0) + (18.0 * base / 5.0) + base;
        // last is 230.7×base and doubles once per level past 666, so base 20 at L=667 gives 4614×2
        // = 9228. Large powers overflow to Infinity instead of throwing.
        return last * Math.pow(2.0, L - 666);
    }

    // LOVE ≤ 0 时生命为 0
    public static double calcHealth(int love, double baseHealth) {
        // f alone would clamp to LOVE 1 and return baseHealth, so this check is what yields 0
        // health.
        if (love <= 0) {
            return 0.0;
        }
        return f(love, baseHealth);
    }

    // 攻防因子：同一套 f 函数，初值为 baseHealth / slope
    public static double calcAttackFactor(int love, double baseHealth, double slope) {
        // The curve starts at baseHealth/slope. baseHealth 20 with slope 4 gives 5 at LOVE 1 and
        // 23 at LOVE 19. A slope of 0 gives an infinite start, or NaN when baseHealth is also 0.
        return f(love, baseHealth / slope);
    }

    public static double calcDefenseFactor(int love, double baseHealth, double slope) {
        // Defense reuses the attack curve, so both factors are always equal for the same inputs.
        return calcAttackFactor(love, baseHealth, slope);
    }

    // ---- 武器与装备数值来源 ----
    // 攻击力属性基值 + 主手武器的加法修饰，再乘倍率
    public static double weaponAttack(LivingEntity entity, double slope) {
        AttributeInstance damageInstance = entity.m_21051_(Attributes.f_22281_);
        // A missing attribute counts as 0, but the item modifiers below are still added.
        double attack = damageInstance == null ? 0.0 : damageInstance.m_22115_();
        ItemStack stack = entity.m_21205_();
        Multimap<Attribute, AttributeModifier> modifiers =
                stack.m_41720_().getAttributeModifiers(EquipmentSlot.MAINHAND, stack);
        for (AttributeModifier modifier : modifiers.get(Attributes.f_22281_)) {
            // Only ADDITION modifiers are summed, and the other operations are ignored. A value of
            // 1 plus a +6 modifier gives 7, and slope 2 then gives 14.
            if (modifier.m_22217_() == AttributeModifier.Operation.ADDITION) {
                attack += modifier.m_22218_();
            }
        }
        return attack * slope;
    }

    // 护甲值直接乘倍率
    public static double armorDefense(LivingEntity entity, double slope) {
        AttributeInstance armorInstance = entity.m_21051_(Attributes.f_22284_);
        // With no attribute the result is 0, whatever the slope.
        return armorInstance == null ? 0.0 : armorInstance.m_22135_() * slope;
    }

    // ---- 经验 ----
    // 死方 LOVE 高出 2 及以上：传全部；低 2 及以上：四分之一；其余折半
    public static long killExpGain(long deadMobEXP, int ourLove, int otherLove) {
        // With 100 EXP and our LOVE 5: other LOVE 7 gives 100, other 3 gives 25, and other 4 or 6
        // gives 50.
        int diff = otherLove - ourLove;
        if (diff >= 2) {
            return deadMobEXP;
        }
        if (diff <= -2) {
            // Integer division truncates, so 3 EXP yields 0 here and 1 in the half case.
            return deadMobEXP / 4;
        }
        return deadMobEXP / 2;
    }

    // 死方是玩家或敌对 1:1，中立 1:2，其他 1:4（整数除法就是取整）
    public static long mobExpDivisor(LivingEntity dead) {
        // Player and Enemy are tested first, so a type that is both Enemy and NeutralMob gets
        // divisor 1.
        if (dead instanceof Player || dead instanceof Enemy) {
            return 1;
        }
        if (dead instanceof NeutralMob) {
            return 2;
        }
        return 4;
    }

    // LV≤19 查表：10、20、40、50、80、100、200、300、400、500、800、1000、1500、2000、3000、5000、1万、2.5万、5万
    // LV≥20：以 LV19 的 50000 为底每级翻倍，超过 47 级直接返回 Long.MAX_VALUE 以免溢出
    private static final long[] EXP_TABLE = {
            10, 20, 40, 50, 80, 100, 200, 300, 400, 500,
            800, 1000, 1500, 2000, 3000, 5000, 10000, 25000, 50000
    };

    public static long requiredEXP(int love) {
        int L = Math.max(1, love);
        // LOVE 1 to 19 index the table directly. LOVE 0 or below reads as LOVE 1, which needs 10.
        if (L <= EXP_TABLE.length) {
            return EXP_TABLE[L - 1];
        }
        int step = L - EXP_TABLE.length; // 20 级为 1
        // Step 47 is LOVE 66, and 50000<<47 ≈ 7.04e18 still fits under Long.MAX_VALUE (≈9.22e18).
        // One more shift would overflow, so LOVE 67 and above return the cap.
        if (step > 47) {
            return Long.MAX_VALUE;
        }
        // LOVE 20 gives 100000, and LOVE 21 gives 200000.
        return EXP_TABLE[EXP_TABLE.length - 1] << step;
    }
}
