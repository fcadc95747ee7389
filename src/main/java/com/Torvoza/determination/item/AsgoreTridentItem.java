/*
 * Defines a single-stack weapon item whose attribute modifiers are built once in the constructor
 * and returned only for the main-hand slot, with every other slot falling back to the base Item
 * result. All three modifiers add a flat amount: 79.0 under ATTACK_DAMAGE_ID, -3.0 under
 * ATTACK_SPEED_ID and +1.0 on Forge's entity reach attribute.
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
import net.minecraftforge.common.ForgeMod;

/**
 * Asgore's trident: very high damage, slow attack speed and extra reach in the main hand.
 */
public class AsgoreTridentItem extends Item {
    /**
     * Fixed UUIDs give each modifier the same identity on every call; they differ from both knife
     * items' IDs and must stay distinct from them.
     */
    private static final UUID ATTACK_DAMAGE_ID = UUID.fromString("b2c3d4e5-f6a7-8901-bcde-f12345678901");
    private static final UUID ATTACK_SPEED_ID = UUID.fromString("b2c3d4e5-f6a7-8901-bcde-f12345678902");
    private static final UUID ATTACK_RANGE_ID = UUID.fromString("b2c3d4e5-f6a7-8901-bcde-f12345678903");
    private final Multimap<Attribute, AttributeModifier> defaultModifiers;

    public AsgoreTridentItem() {
        super(new Properties().m_41487_(1));
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        builder.put(Attributes.f_22281_, new AttributeModifier(ATTACK_DAMAGE_ID, "Weapon modifier", 79.0, AttributeModifier.Operation.ADDITION));
        builder.put(Attributes.f_22283_, new AttributeModifier(ATTACK_SPEED_ID, "Weapon modifier", -3.0, AttributeModifier.Operation.ADDITION));
        // ENTITY_REACH.get() needs the attribute to be registered already; ModItems builds this
        // item only through a deferred supplier.
        builder.put(ForgeMod.ENTITY_REACH.get(), new AttributeModifier(ATTACK_RANGE_ID, "Weapon modifier", 1.0, AttributeModifier.Operation.ADDITION));
        this.defaultModifiers = builder.build();
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {
        return slot == EquipmentSlot.MAINHAND ? this.defaultModifiers : super.getAttributeModifiers(slot, stack);
    }
}
