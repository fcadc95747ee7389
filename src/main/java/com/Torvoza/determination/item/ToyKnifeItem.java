/*
 * Defines a single-stack knife whose three main-hand attribute modifiers are built once from the
 * public constants and shared by every stack; other slots fall back to the base Item result. Each
 * modifier adds its constant as a flat amount: +2.0 under ATTACK_DAMAGE_ID, -3.0 under
 * ATTACK_SPEED_ID and -2.0 on Forge's entity reach attribute. Table and book enchanting are
 * refused. Unlike the true knife, it is built without m_41486_ and has no dropped-item hook.
 */
package com.Torvoza.determination.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.UUID;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.common.ForgeMod;

/**
 * Non-enchantable knife with a damage bonus, slower attack speed and reduced reach.
 * The modifiers only apply when held in the main hand.
 */
public class ToyKnifeItem extends Item {
    /**
     * These constants feed the modifiers directly, so editing one changes the knife's stats
     * without touching the constructor.
     */
    public static final double ATTACK_DAMAGE_BONUS = 2.0D;
    public static final double ENTITY_REACH_BONUS = -2.0D;
    public static final double ATTACK_SPEED_BONUS = -3.0D;

    /**
     * These IDs end in 893 to 895, next to TrueKnifeItem's 891 and 892; keep all of them distinct
     * so each modifier keeps its own identity.
     */
    private static final UUID ATTACK_DAMAGE_ID = UUID.fromString("a1b2c3d4-e5f6-7890-abcd-ef1234567893");
    private static final UUID ATTACK_SPEED_ID = UUID.fromString("a1b2c3d4-e5f6-7890-abcd-ef1234567894");
    private static final UUID ATTACK_RANGE_ID = UUID.fromString("a1b2c3d4-e5f6-7890-abcd-ef1234567895");

    private final Multimap<Attribute, AttributeModifier> defaultModifiers;

    public ToyKnifeItem() {
        super(new Properties()
            .m_41487_(1)
            .setNoRepair());

        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        builder.put(Attributes.f_22281_, new AttributeModifier(ATTACK_DAMAGE_ID, "Weapon modifier",
            ATTACK_DAMAGE_BONUS, AttributeModifier.Operation.ADDITION));
        builder.put(Attributes.f_22283_, new AttributeModifier(ATTACK_SPEED_ID, "Weapon modifier",
            ATTACK_SPEED_BONUS, AttributeModifier.Operation.ADDITION));
        builder.put(ForgeMod.ENTITY_REACH.get(), new AttributeModifier(ATTACK_RANGE_ID, "Weapon modifier",
            ENTITY_REACH_BONUS, AttributeModifier.Operation.ADDITION));
        // The immutable map is built once here and returned unchanged for every main-hand query,
        // so no caller can alter it.
        this.defaultModifiers = builder.build();
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {
        return slot == EquipmentSlot.MAINHAND ? this.defaultModifiers : super.getAttributeModifiers(slot, stack);
    }

    @Override
    public boolean m_8120_(ItemStack stack) {
        return false;
    }

    @Override
    public int m_6473_() {
        return 0;
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
        return false;
    }

    @Override
    public boolean isBookEnchantable(ItemStack stack, ItemStack book) {
        return false;
    }
}
