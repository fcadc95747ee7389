/*
 * Defines a chestplate-type armor item whose anonymous ArmorMaterial returns zero from every
 * numeric method, including m_7366_. On the client the worn model comes from
 * HeartPendantArmorModel.get. The display name is rebuilt from m_5671_(stack) and coloured gold.
 * As a dropped item it gets the same three per-tick entity calls as the ribbon unless
 * FakeItemDrops flags the entity display-only. Enchanting at the table and by book is refused.
 */
package com.Torvoza.determination.item;

import com.Torvoza.determination.client.HeartPendantArmorModel;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.network.chat.Component;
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
 * Chest-slot pendant with a custom armor model and a gold name.
 * Non-enchantable and without defense or durability.
 */
public class HeartPendantItem extends ArmorItem {

    public static final ArmorMaterial PENDANT_MATERIAL = new ArmorMaterial() {
        public int m_266425_(ArmorItem.Type type) { return 0; }
        // Unlike FadeRibbonItem, which returns a shared DEFENSE constant here, this returns 0 for
        // every slot type.
        public int m_7366_(ArmorItem.Type slot) { return 0; }
        public int m_6646_() { return 0; }
        public SoundEvent m_7344_() { return SoundEvents.f_11676_; }
        public Ingredient m_6230_() { return Ingredient.m_43929_(Items.f_41852_); }
        // Namespaced with the mod's "determination" id, matching the registers in ModItems and
        // ModCreativeTabs.
        public String m_6082_() { return "determination:heart_pendant"; }
        public float m_6651_() { return 0f; }
        public float m_6649_() { return 0f; }
    };

    public HeartPendantItem() {
        super(PENDANT_MATERIAL, ArmorItem.Type.CHESTPLATE, new Item.Properties()
            .m_41487_(1)
            .m_41486_()
            .setNoRepair());
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> original) {
                return HeartPendantArmorModel.get(original);
            }
        });
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        // The gold style is fixed and does not depend on the stack, unlike TrueKnifeItem, whose
        // colour follows HeldLoveContext.
        return Component.m_237115_(m_5671_(stack))
            .m_130940_(ChatFormatting.GOLD);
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
        // Display-only entities return before the three calls and keep only their normal update.
        if (FakeItemDrops.isDisplayOnly(entity)) return false;

        entity.m_149678_();
        entity.m_20331_(true);
        entity.m_7311_(0);
        // Returning false keeps the rest of the entity's normal tick running after the calls
        // above.
        return false;
    }
}
