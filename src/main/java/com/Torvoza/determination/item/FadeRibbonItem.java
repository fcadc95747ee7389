/*
 * Defines a helmet-type armor item backed by an anonymous ArmorMaterial that reports DEFENSE from
 * m_7366_ for every slot type and zero from its other numeric methods. On the client the worn
 * model comes from FadeRibbonArmorModel.get. As a dropped item it runs three calls on its entity
 * each tick unless FakeItemDrops marks that entity display-only. Enchanting at the table and by
 * book is refused, and m_8120_ and m_6473_ are overridden to return false and 0.
 */
package com.Torvoza.determination.item;

import com.Torvoza.determination.client.FadeRibbonArmorModel;

import java.util.function.Consumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * Helmet-slot ribbon with a custom armor model.
 * Non-enchantable, unrepairable, fire-resistant and without durability.
 */
public class FadeRibbonItem extends ArmorItem {
    /**
     * Because m_7366_ returns this for every ArmorItem.Type, changing it changes the value for all
     * slot types at once.
     */
    public static final int DEFENSE = 3;

    public static final ArmorMaterial RIBBON_MATERIAL = new ArmorMaterial() {
        public int m_266425_(ArmorItem.Type type) { return 0; }
        public int m_7366_(ArmorItem.Type slot) { return DEFENSE; }
        public int m_6646_() { return 0; }
        public SoundEvent m_7344_() { return SoundEvents.f_11678_; }
        public Ingredient m_6230_() { return Ingredient.m_43929_(Items.f_41852_); }
        // Namespaced with the same "determination" id that ModItems and ModCreativeTabs register
        // under.
        public String m_6082_() { return "determination:fade_ribbon"; }
        public float m_6651_() { return 0f; }
        public float m_6649_() { return 0f; }
    };

    public FadeRibbonItem() {
        super(RIBBON_MATERIAL, ArmorItem.Type.HELMET, new Item.Properties()
            .m_41487_(1)
            .m_41486_()
            .setNoRepair());
    }

    @Override
    public boolean onEntityItemUpdate(ItemStack stack, ItemEntity entity) {
        // Entities flagged display-only skip the three calls below and get only their normal
        // update.
        if (FakeItemDrops.isDisplayOnly(entity)) return false;

        entity.m_149678_();
        entity.m_20331_(true);
        entity.m_7311_(0);
        // Returning false lets the rest of the entity's normal tick run after these calls, rather
        // than replacing it.
        return false;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> original) {
                // The default model arrives as original and is handed to FadeRibbonArmorModel.get
                // on each call.
                return FadeRibbonArmorModel.get(original);
            }
        });
    }

    @Override
    public boolean m_8120_(ItemStack stack) { return false; }

    @Override
    public int m_6473_() { return 0; }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) { return false; }

    @Override
    public boolean isBookEnchantable(ItemStack stack, ItemStack book) { return false; }
}
