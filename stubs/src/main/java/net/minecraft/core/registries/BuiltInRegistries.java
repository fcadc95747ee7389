// Stand-in for Minecraft's BuiltInRegistries (the real game can't be had here).
package net.minecraft.core.registries;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;
public class BuiltInRegistries {
    public static final Registry<Item> f_257033_ = new Registry<>(ResourceKey.m_135788_(new ResourceLocation("item"))) {
        @Override public ResourceLocation m_7981_(Item item) { return ForgeRegistries.ITEMS.getKey(item); }
        @Override public Item m_7745_(ResourceLocation id) { return ForgeRegistries.ITEMS.getValue(id); }
    };
}
