// Stand-in for Minecraft's ItemTags (the real game can't be had here).
package net.minecraft.tags;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
public class ItemTags {
    public static final TagKey<Item> f_13146_ = create("beds");
    public static final TagKey<Item> f_13158_ = create("music_discs");
    public static final TagKey<Item> f_271360_ = create("pickaxes");
    public static final TagKey<Item> f_271388_ = create("swords");
    private static TagKey<Item> create(String name) { return TagKey.m_203882_(BuiltInRegistries.f_257033_.key, new ResourceLocation(name)); }
}
