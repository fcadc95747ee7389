/*
 * Registers one creative tab, "main", through a deferred register under the "determination"
 * namespace. Its icon supplier and item-listing lambda read ModItems entries only when they run,
 * not when this class loads. The order of the output calls is the order the tab lists the items,
 * starting with the save point and ending with the detector.
 */
package com.Torvoza.determination.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> TABS =
        DeferredRegister.create(Registries.f_279569_, "determination");

    public static final RegistryObject<CreativeModeTab> MAIN = TABS.register("main",
        () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup.determination.main"))
            .m_257737_(() -> new ItemStack(ModItems.SAVE_POINT.get()))
            .m_257501_((parameters, output) -> {
                output.m_246326_(ModItems.SAVE_POINT.get());
                output.m_246326_(ModItems.TRUE_KNIFE.get());
                output.m_246326_(ModItems.HEART_PENDANT.get());
                output.m_246326_(ModItems.TOY_KNIFE.get());
                output.m_246326_(ModItems.FADE_RIBBON.get());
                output.m_246326_(ModItems.TRIDENT.get());
                output.m_246326_(ModItems.DETERMINATION_DETECTOR.get());
            })
            .m_257652_());
}
