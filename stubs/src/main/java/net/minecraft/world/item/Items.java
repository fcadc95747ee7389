// Stand-in for Minecraft's Items: the vanilla items the mod names, registered under minecraft: ids (the real game can't be had here).
package net.minecraft.world.item;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
/**
 * Every item is a plain Item registered through the Forge item registry, while the game builds
 * many of these as subclasses with their own behaviour.
 */
public class Items {
    public static final Item f_41852_ = register("air", new Item.Properties());
    public static final Item f_42104_ = register("dragon_egg", new Item.Properties());
    public static final Item f_42747_ = register("totem_of_undying", new Item.Properties().m_41487_(1));
    public static final Item f_42741_ = register("elytra", new Item.Properties().m_41503_(432));
    public static final Item f_42522_ = register("compass", new Item.Properties());
    public static final Item f_42524_ = register("clock", new Item.Properties());
    public static final Item f_42573_ = register("filled_map", new Item.Properties());
    public static final Item f_42740_ = register("shield", new Item.Properties().m_41503_(336));
    public static final Item f_42713_ = register("trident", new Item.Properties().m_41503_(250));
    public static final Item f_42000_ = register("torch", new Item.Properties());
    public static final Item f_42584_ = register("ender_pearl", new Item.Properties().m_41487_(16));
    public static final Item f_42614_ = register("writable_book", new Item.Properties().m_41487_(1));
    public static final Item f_42415_ = register("diamond", new Item.Properties());
    public static final Item f_42436_ = register("golden_apple", new Item.Properties());
    public static final Item f_42437_ = register("enchanted_golden_apple", new Item.Properties());
    public static final Item f_42411_ = register("bow", new Item.Properties().m_41503_(384));
    public static final Item f_42412_ = register("arrow", new Item.Properties());
    public static final Item f_42265_ = register("shulker_box", new Item.Properties().m_41487_(1));
    public static final Item f_42108_ = register("ender_chest", new Item.Properties());
    public static final Item f_41960_ = register("crafting_table", new Item.Properties());
    public static final Item f_42455_ = register("milk_bucket", new Item.Properties().m_41487_(1));
    public static final Item f_42616_ = register("emerald", new Item.Properties());
    public static final Item f_42688_ = register("firework_rocket", new Item.Properties());
    public static final Item f_151059_ = register("spyglass", new Item.Properties().m_41487_(1));
    public static final Item f_220219_ = register("goat_horn", new Item.Properties().m_41487_(1));
    public static final Item f_220224_ = register("echo_shard", new Item.Properties());
    public static final Item f_42686_ = register("nether_star", new Item.Properties());
    public static final Item f_220211_ = register("recovery_compass", new Item.Properties());
    /**
     * These netherite pieces get no armor modifiers, an enchantment value of 0 and no fire
     * resistance, unlike the game's netherite armor.
     */
    public static final Item f_42480_ = register("netherite_helmet", new Item.Properties().m_41503_(407));
    public static final Item f_42481_ = register("netherite_chestplate", new Item.Properties().m_41503_(592));
    public static final Item f_42482_ = register("netherite_leggings", new Item.Properties().m_41503_(555));
    public static final Item f_42483_ = register("netherite_boots", new Item.Properties().m_41503_(481));
    private static Item register(String name, Item.Properties properties) {
        Item item = new Item(properties);
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item);
        return item;
    }
}
