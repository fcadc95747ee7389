/*
 * Routes LOVE changes through one place: setLove writes the level, recomputes maximum health from
 * FormulaUtils.calcHealth times the stored multiplier, then posts LoveChangeEvent on the Forge
 * bus. applyMaxHealth can also be called on its own. Before its first write it uses reflection,
 * once per JVM, to raise the attribute class's largest double field from 1024 to 1e18.
 * applyDeterminationFollowRange keeps a single multiplicative modifier with a fixed UUID matched
 * to the determination multiplier.
 */
package com.Torvoza.determination.utils;

import com.Torvoza.determination.capability.IDetermination;
import com.Torvoza.determination.event.LoveChangeEvent;

import java.lang.reflect.Field;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.common.MinecraftForge;

/**
 * 级别变更的统一接入点：改动 LOVE 时同步最大生命值并发出 {@link LoveChangeEvent}。
 */
public final class ProgressionUtils {

    private ProgressionUtils() {}

    /** 写入新 LOVE 并同步属性与事件；值未变时返回 false。 */
    public static boolean setLove(LivingEntity entity, IDetermination det, int newLove) {
        int oldLove = det.getLOVE();
        // Equal values skip the attribute write and the event, so listeners see only real changes.
        if (oldLove == newLove) {
            return false;
        }
        det.setLOVE(newLove);
        // Health is applied before posting, so event listeners observe the new maximum.
        applyMaxHealth(entity, det);
        MinecraftForge.EVENT_BUS.post(new LoveChangeEvent(entity, oldLove, newLove));
        return true;
    }

    // 最大生命值属性的上限 1024 低于高 LOVE 的生命值，首次设置时抬高一次
    private static boolean healthCapRaised = false;

    public static void applyMaxHealth(LivingEntity entity, IDetermination det) {
        AttributeInstance maxHealth = entity.m_21051_(Attributes.f_22276_);
        if (maxHealth == null) {
            return;
        }
        raiseHealthCap(maxHealth);
        // LOVE 6 with base 20 and multiplier 1.5 gives 40×1.5 = 60.
        double value = FormulaUtils.calcHealth(det.getLOVE(), det.getBaseHealth()) * det.getHealthMultiplier();
        maxHealth.m_22100_(value);
        // The same value is cast to float here, so doubles above the float range become Infinity.
        entity.m_21153_((float) value);
    }

    private static final UUID DETERMINATION_FOLLOW_RANGE_ID =
            UUID.fromString("d4e5f6a7-b8c9-4def-8a01-23456789abcd");
    private static final String DETERMINATION_FOLLOW_RANGE_NAME = "Determination";

    /**
     * 按判定倍率给跟随距离加一个固定 UUID 的乘法修饰；先移除旧修饰再重写，不会叠加。
     */
    public static void applyDeterminationFollowRange(LivingEntity entity, IDetermination det) {
        AttributeInstance followRange = entity.m_21051_(Attributes.f_22277_);
        if (followRange == null) {
            return;
        }
        // Removal runs before the zero check, so a multiplier of exactly 1 clears any earlier
        // modifier and adds none.
        followRange.m_22120_(DETERMINATION_FOLLOW_RANGE_ID);
        // MULTIPLY_TOTAL takes the excess over 1, so a multiplier of 1.5 is stored as 0.5.
        double multiplier = det.getDeterminationMultiplier() - 1.0;
        if (multiplier == 0.0) {
            return;
        }
        followRange.m_22125_(new AttributeModifier(
                DETERMINATION_FOLLOW_RANGE_ID, DETERMINATION_FOLLOW_RANGE_NAME, multiplier,
                AttributeModifier.Operation.MULTIPLY_TOTAL));
    }

    private static void raiseHealthCap(AttributeInstance maxHealth) {
        // The static flag is set before the search. A failed search, or an attribute with no 1024
        // field, is therefore never retried, and later attributes are never scanned.
        if (healthCapRaised) {
            return;
        }
        healthCapRaised = true;
        Attribute attribute = maxHealth.m_22099_();
        // 取该属性类中数值最大的 double 字段，视为上限
        Field top = null;
        double topValue = Double.NaN;
        // getDeclaredFields scans only fields declared on the runtime class, not inherited ones.
        for (Field field : attribute.getClass().getDeclaredFields()) {
            if (field.getType() != double.class) {
                continue;
            }
            try {
                field.setAccessible(true);
                double v = field.getDouble(attribute);
                // The NaN start makes the first readable double field the initial candidate, and
                // ties keep the earlier field.
                if (Double.isNaN(topValue) || v > topValue) {
                    topValue = v;
                    top = field;
                }
            } catch (ReflectiveOperationException ignored) {
            }
        }
        // 只改"恰好是 1024"的字段，其他情况不动
        if (top != null && topValue == 1024.0) {
            try {
                // A write failure is swallowed, which leaves the field unchanged.
                top.setDouble(attribute, 1.0e18);
            } catch (ReflectiveOperationException ignored) {
            }
        }
    }
}
