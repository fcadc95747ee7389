/*
 * Defines a single-stack knife whose main-hand modifiers add a flat -3.0 under ATTACK_SPEED_ID and
 * -1.0 on Forge's entity reach, with no damage modifier; other slots fall back to the base Item
 * result. Its name colour is read from HeldLoveContext each time the name is built. As a dropped
 * item it gets the same three per-tick entity calls as the wearable items unless FakeItemDrops
 * flags the entity display-only. Table and book enchanting are refused.
 */
package com.Torvoza.determination.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.common.ForgeMod;

/**
 * Non-enchantable, fire-resistant knife with slower attack speed and reduced reach in the main hand.
 * Its name is shown in red while the held LOVE is high, otherwise in gold.
 */
public class TrueKnifeItem extends Item {
    /**
     * These IDs end in 891 and 892, distinct from ToyKnifeItem's 893 to 895 and from the trident's
     * IDs, so the knives' modifiers never share an identity.
     */
    private static final UUID ATTACK_SPEED_ID = UUID.fromString("a1b2c3d4-e5f6-7890-abcd-ef1234567891");
    private static final UUID ATTACK_RANGE_ID = UUID.fromString("a1b2c3d4-e5f6-7890-abcd-ef1234567892");

    private final Multimap<Attribute, AttributeModifier> defaultModifiers;

    public TrueKnifeItem() {
        super(new Properties()
            .m_41487_(1)
            .m_41486_()
            .setNoRepair());
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        // There is no damage entry here, so in the main hand this knife changes only speed and
        // reach.
        builder.put(Attributes.f_22283_, new AttributeModifier(ATTACK_SPEED_ID, "Weapon modifier", -3.0D, AttributeModifier.Operation.ADDITION));
        builder.put(ForgeMod.ENTITY_REACH.get(), new AttributeModifier(ATTACK_RANGE_ID, "Weapon modifier", -1.0D, AttributeModifier.Operation.ADDITION));
        this.defaultModifiers = builder.build();
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {
        return slot == EquipmentSlot.MAINHAND ? this.defaultModifiers : super.getAttributeModifiers(slot, stack);
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        // The colour follows shared global state, not the stack: with held LOVE at 20 every true
        // knife name is red, and with 19 or the initial 0 it is gold.
        return Component.m_237115_(m_5671_(stack))
            .m_130940_(HeldLoveContext.isHighLove() ? ChatFormatting.RED : ChatFormatting.GOLD);
    }

    @Override
    public boolean m_8120_(ItemStack stack) { return false; }

    @Override
    public int m_6473_() { return 0; }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) { return false; }

    @Override
    public boolean isBookEnchantable(ItemStack stack, ItemStack book) { return false; }

    @Override
    public boolean onEntityItemUpdate(ItemStack stack, ItemEntity entity) {
        // Display-only entities return before the three calls below and keep only their normal
        // update.
        if (FakeItemDrops.isDisplayOnly(entity)) return false;

        entity.m_149678_();
        entity.m_20331_(true);
        entity.m_7311_(0);
        // Returning false keeps the rest of the entity's normal tick running after these calls.
        return false;
    }
}
