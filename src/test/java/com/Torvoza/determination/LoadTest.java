/*
 * Checks that constructing DeterminationMod and firing the registry events yields exact counts of
 * entries under the determination namespace, seven channel messages, seven tab items and six
 * config values. It also starts the host process with no verbs to see the mod found and its
 * default config written.
 */
package com.Torvoza.determination;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;

import com.Torvoza.determination.config.DeterminationConfig;
import com.Torvoza.determination.item.ModCreativeTabs;
import com.Torvoza.determination.network.ModNetwork;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import org.junit.jupiter.api.Test;

/** The mod constructs on the stand-in and registers everything it owns. */
class LoadTest {

    @Test
    void modConstructsAndFillsItsRegistersChannelAndConfig() throws Exception {
        new DeterminationMod();
        // The deferred registers only fill the Forge registries once RegisterEvent fires on the
        // mod bus the constructor used.
        RegisterEvent.fireAll(FMLJavaModLoadingContext.get().getModEventBus());
        Map<String, Integer> mine = new TreeMap<>();
        for (IForgeRegistry<?> registry : ForgeRegistries.all()) {
            long n = registry.getKeys().stream().filter(k -> k.m_135827_().equals("determination")).count();
            if (n > 0) mine.put(registry.getRegistryName().m_135815_(), (int) n);
        }
        // An exact map, so adding or removing any item, block, entity, sound or tab means changing
        // these counts.
        assertEquals(Map.of("item", 7, "block", 1, "block_entity_type", 1, "entity_type", 2, "sound_event", 5,
                "creative_mode_tab", 1), mine);
        assertEquals(7, ModNetwork.CHANNEL.messageCount());
        assertEquals(7, ModCreativeTabs.MAIN.get().m_260957_(new CreativeModeTab.ItemDisplayParameters(false)).size());

        Path dir = Files.createTempDirectory("config");
        // Takes the first registered config, which depends on the constructor registering just the
        // one spec.
        ModConfig config = ModConfig.all().get(0);
        assertEquals(DeterminationConfig.SPEC, config.getSpec());
        config.load(dir);
        try (CommentedFileConfig toml = CommentedFileConfig.of(dir.resolve("determination-common.toml"))) {
            toml.load();
            int values = 0;
            // A section counts as its number of entries and a top-level value counts as one, so
            // the [general] section's entries and any loose keys add up to six.
            for (var section : toml.valueMap().values())
                values += section instanceof com.electronwill.nightconfig.core.Config c ? c.size() : 1;
            assertEquals(6, values);
        }
    }

    @Test
    void hostFindsTheModAndRegistersItsSubscribers() throws Exception {
        Play play = new Play();
        String out = play.run(false);
        assertTrue(out.contains("[host] loaded determination: 18 event subscribers"), out);
        // With no config written beforehand, the generated file holds the default, which keeps the
        // /De command off.
        assertTrue(Files.readString(play.dir.resolve("config/determination-common.toml")).contains("allowDeterminationCommand = false"));
    }
}
