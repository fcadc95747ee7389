/*
 * Wires the mod into Forge at construction: every deferred register is attached to the mod event
 * bus, a listener registers the capability type, the COMMON config spec is registered and the
 * network channel is set up. The registers only collect entries here. Forge creates the blocks,
 * items and the rest later, when it fires its registry events on that same bus. That is why the
 * attachment must happen in this constructor, before those events run.
 */
package com.Torvoza.determination;

import com.Torvoza.determination.block.ModBlockEntities;
import com.Torvoza.determination.block.ModBlocks;
import com.Torvoza.determination.capability.IDetermination;
import com.Torvoza.determination.config.DeterminationConfig;
import com.Torvoza.determination.entity.ModEntities;
import com.Torvoza.determination.item.ModCreativeTabs;
import com.Torvoza.determination.item.ModItems;
import com.Torvoza.determination.network.ModNetwork;
import com.mojang.logging.LogUtils;

import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import org.slf4j.Logger;

@Mod("determination")
public class DeterminationMod {

    public static final Logger LOGGER = LogUtils.getLogger();

    public DeterminationMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModBlocks.BLOCKS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modBus);
        ModEntities.ENTITIES.register(modBus);
        ModSounds.SOUNDS.register(modBus);
        ModCreativeTabs.TABS.register(modBus);
        // Forge fires RegisterCapabilitiesEvent on the mod bus, so the listener goes on modBus and
        // not on the game event bus.
        modBus.addListener(this::registerCapabilities);
        // Forge writes and reads this spec as determination-common.toml under the config folder,
        // the file LoadTest and Play look for.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, DeterminationConfig.SPEC);
        ModNetwork.init();
    }

    private void registerCapabilities(RegisterCapabilitiesEvent event) {
        // Makes IDetermination a known capability type, which the DETERMINATION token used by
        // DeterminationProvider depends on.
        event.register(IDetermination.class);
    }
}
