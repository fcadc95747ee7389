// Stand-in for Minecraft's Item, with the Forge item hooks the mod overrides (the real game can't be had here).
package net.minecraft.world.item;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
/**
 * Keeps only stack size, durability, fire resistance and repair flag from Properties, plus a tag
 * set and a few Forge hooks.
 */
public class Item {
    private final int maxStackSize, maxDamage;
    private final boolean fireResistant, canRepair;
    /** Item tags this item belongs to (tags are data, not loaded here; whoever knows them fills this). */
    public final Set<TagKey<Item>> tags = new HashSet<>();
    public Item(Properties properties) {
        maxStackSize = properties.maxStackSize; maxDamage = properties.maxDamage;
        fireResistant = properties.fireResistant; canRepair = properties.canRepair;
    }
    public int m_41459_() { return maxStackSize; }
    public int m_41462_() { return maxDamage; }
    /**
     * The id path is used as is, while the game turns '/' into '.' and names unregistered items
     * differently.
     */
    public String m_5524_() {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(this);
        return id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_();
    }
    public String m_5671_(ItemStack stack) { return m_5524_(); }
    public Component m_7626_(ItemStack stack) { return Component.m_237115_(m_5671_(stack)); }
    public boolean m_8120_(ItemStack stack) { return maxStackSize == 1 && maxDamage > 0; }
    public int m_6473_() { return 0; }
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) { return ImmutableMultimap.of(); }
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) { return m_7167_(slot); }
    /**
     * Ignores the enchantment; Forge's default asks the enchantment whether it fits the stack.
     */
    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) { return m_8120_(stack); }
    public boolean isBookEnchantable(ItemStack stack, ItemStack book) { return true; }
    public boolean onEntityItemUpdate(ItemStack stack, ItemEntity entity) { return false; }
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {}
    @Override public String toString() { ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(this); return id == null ? super.toString() : id.toString(); }
    public static class Properties {
        int maxStackSize = 64, maxDamage;
        boolean fireResistant, canRepair = true;
        public Properties m_41487_(int size) { maxStackSize = size; return this; }
        public Properties m_41503_(int damage) { maxDamage = damage; maxStackSize = 1; return this; }
        public Properties m_41486_() { fireResistant = true; return this; }
        public Properties setNoRepair() { canRepair = false; return this; }
    }
}
