/*
 * Declares seven items in one deferred register under the "determination" namespace. Each entry
 * pairs a unique registry name with a supplier, so no item is constructed until the register runs
 * those suppliers. The save point item wraps ModBlocks.SAVE_POINT, so that block must exist by
 * then. ModCreativeTabs reads these entries when it builds its tab.
 */
package com.Torvoza.determination.item;

import com.Torvoza.determination.block.ModBlocks;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS =
        DeferredRegister.create(ForgeRegistries.ITEMS, "determination");

    public static final RegistryObject<Item> SAVE_POINT = ITEMS.register("save_point",
        () -> new SavePointItem(ModBlocks.SAVE_POINT.get(), new Item.Properties()));

    public static final RegistryObject<Item> TRUE_KNIFE = ITEMS.register("true_knife",
        TrueKnifeItem::new);

    public static final RegistryObject<Item> HEART_PENDANT = ITEMS.register("heart_pendant",
        HeartPendantItem::new);

    public static final RegistryObject<Item> TOY_KNIFE = ITEMS.register("toy_knife",
        ToyKnifeItem::new);

    public static final RegistryObject<Item> FADE_RIBBON = ITEMS.register("fade_ribbon",
        FadeRibbonItem::new);

    public static final RegistryObject<Item> TRIDENT = ITEMS.register("trident",
        AsgoreTridentItem::new);

    public static final RegistryObject<Item> DETERMINATION_DETECTOR = ITEMS.register("determination_detector",
        DetectorItem::new);
}
