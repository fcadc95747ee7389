/*
 * Chooses one flavor id for a player at a save point, the id the caller gets back from pick. pick
 * first builds one Ctx snapshot of world, save and statistic values. It then runs every test in
 * the combined flavor pool against that snapshot and makes a weighted draw among the flavors that
 * pass, skipping the id used last time. If no flavor passes, it draws evenly from a fixed list of
 * generic ids. The static lists are built once and never change, while each call builds its own
 * Ctx, so calls share no mutable state.
 */
package com.Torvoza.determination.utils;

import com.Torvoza.determination.block.SavePointBlock;
import com.Torvoza.determination.capability.IDetermination;
import com.Torvoza.determination.item.AsgoreTridentItem;
import com.Torvoza.determination.item.HeartPendantItem;
import com.Torvoza.determination.item.TrueKnifeItem;
import com.Torvoza.determination.world.DeterminationGate;
import com.Torvoza.determination.world.DeterminationLedger;
import com.Torvoza.determination.world.DeterminationSaveData;
import com.Torvoza.determination.world.SnapshotStore;
import com.Torvoza.determination.world.StrongestDetermination;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.advancements.Advancement;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.animal.Dolphin;
import net.minecraft.world.entity.animal.Panda;
import net.minecraft.world.entity.animal.SnowGolem;
import net.minecraft.world.entity.animal.Turtle;
import net.minecraft.world.entity.animal.allay.Allay;
import net.minecraft.world.entity.animal.axolotl.Axolotl;
import net.minecraft.world.entity.animal.goat.Goat;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.AABB;

/**
 * Static-only holder: the flavor tables, the generic fallback list, the pick entry point and the
 * private helpers the flavor lambdas call.
 */
public final class SavePointFlavor {

    /**
     * Namespace prefix joined to the short names passed to isStruct, structStarts and isBiome, and
     * to the advancement path in zombieVillagerCured, so those checks only ever match ids in this
     * namespace.
     */
    private static final String MC = "minecraft:";

    /**
     * Condition for one flavor. It receives the raw player, level, position and determination
     * data, plus the Ctx that pick builds once per call, so values every test needs are read only
     * once.
     */
    @FunctionalInterface private interface Test {
        boolean test(ServerPlayer player, ServerLevel level, BlockPos pos, IDetermination det, Ctx ctx);
    }

    /**
     * One entry in the pool. The id is what pick returns. The weight is a relative share in the
     * draw, so a weight-4 flavor is twice as likely as a weight-2 flavor when both pass. The test
     * decides whether the flavor joins the draw at all.
     */
    private record Flavor(String id, int weight, Test test) {}

    /**
     * Per-call snapshot built by build. structureId and biomeId are never null, because null
     * becomes an empty string. saveDistance and savedLove hold -1 when there is no value, and
     * flavors that use them guard against that value, for example same_spot needs saveDistance >=
     * 0 and love_rose needs savedLove >= 0.
     */
    private record Ctx(String structureId, String biomeId, double saveDistance,
                       int light, long dayTime, int moonPhase, boolean hardcore,
                       int deaths, int mobKills, int playTime, int sleepInBed, int walkedCm,
                       boolean zombieCured, boolean worldSaved, int savedLove) {}

    /** 旗标按权重抽取，价值判断旗标的权重略高一些 */
    private static final List<Flavor> FLAVORS = List.of(
            // —— 价值判断 ——
            new Flavor("first_save", 4, (p, l, pos, d, c) -> !c.worldSaved()),
            new Flavor("hold_true_knife", 4, (p, l, pos, d, c) -> holds(p, s -> s.m_41720_() instanceof TrueKnifeItem)),
            new Flavor("hold_heart_pendant", 4, (p, l, pos, d, c) -> holds(p, s -> s.m_41720_() instanceof HeartPendantItem)),
            new Flavor("love_max", 4, (p, l, pos, d, c) -> d.getLOVE() >= 20),
            new Flavor("love_one", 4, (p, l, pos, d, c) -> d.getLOVE() <= 1),
            new Flavor("dragon_slain", 4, (p, l, pos, d, c) -> killed(p, EntityType.f_20565_) > 0),
            new Flavor("wither_slain", 4, (p, l, pos, d, c) -> killed(p, EntityType.f_20496_) > 0),
            new Flavor("warden_survived", 4, (p, l, pos, d, c) -> killed(p, EntityType.f_217015_) > 0),
            new Flavor("has_dragon_egg", 4, (p, l, pos, d, c) -> hasItem(p, Items.f_42104_)),
            new Flavor("hardcore", 4, (p, l, pos, d, c) -> c.hardcore()),
            new Flavor("love_rose", 3, (p, l, pos, d, c) -> c.savedLove() >= 0 && d.getLOVE() > c.savedLove()),
            new Flavor("exp_near_level", 3, (p, l, pos, d, c) -> nearNextLevel(d)),
            new Flavor("first_of_world", 3, (p, l, pos, d, c) -> c.playTime() < 24000),
            // —— 环境判断 ——
            new Flavor("dim_end", 3, (p, l, pos, d, c) -> l.m_46472_() == Level.f_46430_),
            new Flavor("dim_nether", 3, (p, l, pos, d, c) -> l.m_46472_() == Level.f_46429_),
            new Flavor("struct_end_city", 3, (p, l, pos, d, c) -> isStruct(c, "end_city")),
            new Flavor("struct_ancient_city", 3, (p, l, pos, d, c) -> isStruct(c, "ancient_city")),
            new Flavor("struct_monument", 3, (p, l, pos, d, c) -> isStruct(c, "monument")),
            new Flavor("struct_fortress", 3, (p, l, pos, d, c) -> isStruct(c, "fortress")),
            new Flavor("struct_bastion", 3, (p, l, pos, d, c) -> isStruct(c, "bastion_remnant")),
            new Flavor("struct_stronghold", 3, (p, l, pos, d, c) -> isStruct(c, "stronghold")),
            new Flavor("struct_mansion", 3, (p, l, pos, d, c) -> isStruct(c, "mansion")),
            new Flavor("struct_mineshaft", 3, (p, l, pos, d, c) -> structStarts(c, "mineshaft")),
            new Flavor("struct_village", 3, (p, l, pos, d, c) -> structStarts(c, "village")),
            new Flavor("struct_outpost", 3, (p, l, pos, d, c) -> isStruct(c, "pillager_outpost")),
            new Flavor("struct_shipwreck", 3, (p, l, pos, d, c) -> structStarts(c, "shipwreck")),
            new Flavor("struct_ruined_portal", 3, (p, l, pos, d, c) -> structStarts(c, "ruined_portal")),
            new Flavor("struct_desert_pyramid", 3, (p, l, pos, d, c) -> isStruct(c, "desert_pyramid")),
            new Flavor("struct_jungle_pyramid", 3, (p, l, pos, d, c) -> isStruct(c, "jungle_pyramid")),
            new Flavor("struct_igloo", 3, (p, l, pos, d, c) -> isStruct(c, "igloo")),
            new Flavor("struct_swamp_hut", 3, (p, l, pos, d, c) -> isStruct(c, "swamp_hut")),
            new Flavor("struct_trail_ruins", 3, (p, l, pos, d, c) -> isStruct(c, "trail_ruins")),
            new Flavor("struct_nether_fossil", 3, (p, l, pos, d, c) -> isStruct(c, "nether_fossil")),
            new Flavor("struct_buried_treasure", 3, (p, l, pos, d, c) -> isStruct(c, "buried_treasure")),
            new Flavor("biome_deep_dark", 3, (p, l, pos, d, c) ->
                    c.structureId().isEmpty() && isBiome(c, "deep_dark")),
            new Flavor("biome_mushroom", 3, (p, l, pos, d, c) -> isBiome(c, "mushroom_fields")),
            new Flavor("biome_cherry", 3, (p, l, pos, d, c) -> isBiome(c, "cherry_grove")),
            new Flavor("y_bedrock", 3, (p, l, pos, d, c) -> pos.m_123342_() < 0),
            new Flavor("y_cloud", 3, (p, l, pos, d, c) -> pos.m_123342_() > 128),
            new Flavor("far_from_save", 3, (p, l, pos, d, c) -> c.saveDistance() > 2000),
            new Flavor("same_spot", 3, (p, l, pos, d, c) -> c.saveDistance() >= 0 && c.saveDistance() < 16),
            new Flavor("thunder", 2, (p, l, pos, d, c) -> l.m_46470_()),
            new Flavor("rain", 2, (p, l, pos, d, c) -> l.m_46471_() && !l.m_46470_()),
            new Flavor("snowing", 2, (p, l, pos, d, c) -> l.m_46471_()
                    && l.m_204166_(pos).m_203334_().m_198904_(pos)),
            new Flavor("midnight", 2, (p, l, pos, d, c) -> inDayWindow(c.dayTime(), 17500, 18500)),
            new Flavor("dawn", 2, (p, l, pos, d, c) -> inDayWindow(c.dayTime(), 22000, 23600)),
            new Flavor("dusk", 2, (p, l, pos, d, c) -> inDayWindow(c.dayTime(), 11500, 13000)),
            new Flavor("full_moon", 2, (p, l, pos, d, c) -> c.moonPhase() == 0),
            new Flavor("new_moon", 2, (p, l, pos, d, c) -> c.moonPhase() == 4),
            new Flavor("day_100", 3, (p, l, pos, d, c) -> (c.dayTime() / 24000) >= 100),
            new Flavor("dark_effect", 3, (p, l, pos, d, c) -> p.m_21023_(MobEffects.f_216964_)),
            new Flavor("raid_active", 3, (p, l, pos, d, c) -> l.m_8832_(pos) != null),
            new Flavor("light_safe", 1, (p, l, pos, d, c) -> c.light() == 15),
            new Flavor("light_pitch", 2, (p, l, pos, d, c) -> c.light() == 0),
            // —— 状态判断 ——
            new Flavor("hp_critical", 3, (p, l, pos, d, c) -> p.m_21223_() <= p.m_21233_() * 0.2f),
            new Flavor("hp_full", 2, (p, l, pos, d, c) -> p.m_21223_() >= p.m_21233_()),
            new Flavor("starving", 3, (p, l, pos, d, c) -> p.m_36324_().m_38702_() == 0),
            new Flavor("full_belly", 2, (p, l, pos, d, c) -> p.m_36324_().m_38702_() >= 20
                    && p.m_36324_().m_38722_() >= 20),
            new Flavor("drowning", 2, (p, l, pos, d, c) -> p.m_20146_() < p.m_6062_() / 3),
            new Flavor("on_fire", 3, (p, l, pos, d, c) -> p.m_20094_() > 0),
            new Flavor("freezing", 2, (p, l, pos, d, c) -> p.m_146888_() > 0),
            new Flavor("poisoned", 2, (p, l, pos, d, c) -> p.m_21023_(MobEffects.f_19614_)
                    || p.m_21023_(MobEffects.f_19615_)),
            new Flavor("hero_of_village", 3, (p, l, pos, d, c) -> p.m_21023_(MobEffects.f_19595_)),
            new Flavor("bad_omen", 3, (p, l, pos, d, c) -> p.m_21023_(MobEffects.f_19594_)),
            new Flavor("invisibility", 2, (p, l, pos, d, c) -> p.m_21023_(MobEffects.f_19609_)),
            new Flavor("no_armor", 2, (p, l, pos, d, c) -> allArmorEmpty(p)),
            new Flavor("netherite_armor", 3, (p, l, pos, d, c) -> allNetheriteArmor(p)),
            new Flavor("armor_broken", 2, (p, l, pos, d, c) -> anyArmorBroken(p)),
            new Flavor("sneaking", 1, (p, l, pos, d, c) -> p.m_6144_()),
            new Flavor("creative", 1, (p, l, pos, d, c) -> p.m_7500_()),
            new Flavor("peaceful", 2, (p, l, pos, d, c) -> l.m_6106_().m_5472_() == Difficulty.PEACEFUL),
            new Flavor("hard_diff", 2, (p, l, pos, d, c) -> l.m_6106_().m_5472_() == Difficulty.HARD),
            // —— 物品判断 ——
            new Flavor("totem_hand", 3, (p, l, pos, d, c) -> holds(p, s -> s.m_150930_(Items.f_42747_))),
            new Flavor("elytra_owned", 2, (p, l, pos, d, c) -> hasItem(p, Items.f_42741_)
                    || p.m_150109_().f_35975_.get(2).m_150930_(Items.f_42741_)),
            new Flavor("bed_carried", 2, (p, l, pos, d, c) -> hasTag(p, ItemTags.f_13146_)),
            new Flavor("compass_carried", 2, (p, l, pos, d, c) -> hasItem(p, Items.f_42522_)),
            new Flavor("clock_carried", 1, (p, l, pos, d, c) -> hasItem(p, Items.f_42524_)),
            new Flavor("filled_map", 2, (p, l, pos, d, c) -> hasItem(p, Items.f_42573_)),
            new Flavor("shield_offhand", 2, (p, l, pos, d, c) -> p.m_21206_().m_150930_(Items.f_42740_)),
            new Flavor("trident_carried", 2, (p, l, pos, d, c) -> hasItem(p, Items.f_42713_)),
            new Flavor("torch_stack", 1, (p, l, pos, d, c) -> countItem(p, Items.f_42000_) >= 32),
            new Flavor("ender_pearls", 1, (p, l, pos, d, c) -> countItem(p, Items.f_42584_) >= 16),
            new Flavor("music_disc", 2, (p, l, pos, d, c) -> hasTag(p, ItemTags.f_13158_)),
            new Flavor("book_quill", 2, (p, l, pos, d, c) -> hasItem(p, Items.f_42614_)),
            new Flavor("inv_empty", 2, (p, l, pos, d, c) -> mainAndOffhandEmpty(p)),
            new Flavor("inv_full", 2, (p, l, pos, d, c) -> mainFull(p)),
            new Flavor("diamond_pocket", 1, (p, l, pos, d, c) -> hasItem(p, Items.f_42415_)),
            new Flavor("golden_apple", 2, (p, l, pos, d, c) -> hasItem(p, Items.f_42436_)
                    || hasItem(p, Items.f_42437_)),
            // —— 统计判断 ——
            new Flavor("deaths_zero", 2, (p, l, pos, d, c) -> c.deaths() == 0),
            new Flavor("deaths_10", 1, (p, l, pos, d, c) -> c.deaths() >= 10),
            new Flavor("deaths_100", 2, (p, l, pos, d, c) -> c.deaths() >= 100),
            new Flavor("kills_zero", 2, (p, l, pos, d, c) -> c.mobKills() == 0),
            new Flavor("kills_1000", 2, (p, l, pos, d, c) -> c.mobKills() >= 1000),
            new Flavor("never_slept", 2, (p, l, pos, d, c) -> c.sleepInBed() == 0),
            new Flavor("walked_far", 1, (p, l, pos, d, c) -> c.walkedCm() >= 10_000_000),
            new Flavor("playtime_long", 1, (p, l, pos, d, c) -> c.playTime() >= 1_440_000),
            new Flavor("iron_golem_killed", 3, (p, l, pos, d, c) -> killed(p, EntityType.f_20460_) > 0),
            new Flavor("villager_killed", 3, (p, l, pos, d, c) -> killed(p, EntityType.f_20492_) > 0),
            new Flavor("wolf_killed", 2, (p, l, pos, d, c) -> killed(p, EntityType.f_20499_) > 0),
            new Flavor("creeper_killed", 1, (p, l, pos, d, c) -> killed(p, EntityType.f_20558_) >= 50),
            new Flavor("enderman_killed", 1, (p, l, pos, d, c) -> killed(p, EntityType.f_20566_) >= 10),
            new Flavor("phantom_killed", 2, (p, l, pos, d, c) -> killed(p, EntityType.f_20509_) > 0),
            new Flavor("elder_guardian_killed", 2, (p, l, pos, d, c) -> killed(p, EntityType.f_20563_) > 0),
            new Flavor("shulker_killed", 1, (p, l, pos, d, c) -> killed(p, EntityType.f_20521_) >= 10),
            new Flavor("ghast_killed", 2, (p, l, pos, d, c) -> killed(p, EntityType.f_20453_) > 0),
            new Flavor("zombie_cured", 2, (p, l, pos, d, c) -> c.zombieCured()),
            // —— 附近实体判断 ——
            new Flavor("near_villager", 1, (p, l, pos, d, c) ->
                    nearCount(l, pos, 8, Villager.class, null) > 0),
            new Flavor("near_pet", 2, (p, l, pos, d, c) ->
                    nearCount(l, pos, 8, TamableAnimal.class, e -> ((TamableAnimal) e).m_21824_()) > 0),
            new Flavor("near_allay", 2, (p, l, pos, d, c) ->
                    nearCount(l, pos, 8, Allay.class, null) > 0),
            new Flavor("near_bees", 1, (p, l, pos, d, c) ->
                    nearCount(l, pos, 6, Bee.class, null) > 0),
            new Flavor("hostiles_near", 3, (p, l, pos, d, c) ->
                    nearCount(l, pos, 16, Monster.class, null) >= 8),
            new Flavor("alone_near", 2, (p, l, pos, d, c) ->
                    nearCount(l, pos, 32, LivingEntity.class, e -> e != p) == 0)
    );

    /** 第二批旗标（生物群系 / 结构 / 状态 / 环境 / 物品 / 统计 / 附近实体），与 FLAVORS 拼成完整池 */
    private static final List<Flavor> EXTRA_FLAVORS = List.of(
            new Flavor("biome_desert", 3, (p, l, pos, d, c) -> isBiome(c, "desert")),
            new Flavor("biome_badlands", 3, (p, l, pos, d, c) -> isBiome(c, "badlands")),
            new Flavor("biome_ice_spikes", 3, (p, l, pos, d, c) -> isBiome(c, "ice_spikes")),
            new Flavor("biome_jungle", 3, (p, l, pos, d, c) -> isBiome(c, "jungle")),
            new Flavor("biome_bamboo", 3, (p, l, pos, d, c) -> isBiome(c, "bamboo_jungle")),
            new Flavor("biome_swamp", 3, (p, l, pos, d, c) -> isBiome(c, "swamp")),
            new Flavor("biome_mangrove", 3, (p, l, pos, d, c) -> isBiome(c, "mangrove_swamp")),
            new Flavor("biome_savanna", 3, (p, l, pos, d, c) -> isBiome(c, "savanna")),
            new Flavor("biome_taiga", 3, (p, l, pos, d, c) -> isBiome(c, "taiga")),
            new Flavor("biome_snowy", 3, (p, l, pos, d, c) -> isBiome(c, "snowy_plains")),
            new Flavor("biome_ocean", 3, (p, l, pos, d, c) -> isBiome(c, "ocean")),
            new Flavor("biome_deep_ocean", 3, (p, l, pos, d, c) -> isBiome(c, "deep_ocean")),
            new Flavor("biome_lush_caves", 3, (p, l, pos, d, c) -> isBiome(c, "lush_caves")),
            new Flavor("biome_dripstone", 3, (p, l, pos, d, c) -> isBiome(c, "dripstone_caves")),
            new Flavor("biome_meadow", 3, (p, l, pos, d, c) -> isBiome(c, "meadow")),
            new Flavor("biome_grove", 3, (p, l, pos, d, c) -> isBiome(c, "grove")),
            new Flavor("biome_stony_peaks", 3, (p, l, pos, d, c) -> isBiome(c, "stony_peaks")),
            new Flavor("biome_frozen_peaks", 3, (p, l, pos, d, c) -> isBiome(c, "frozen_peaks")),
            new Flavor("biome_flower_forest", 3, (p, l, pos, d, c) -> isBiome(c, "flower_forest")),
            new Flavor("biome_sunflower", 3, (p, l, pos, d, c) -> isBiome(c, "sunflower_plains")),
            new Flavor("biome_warped", 3, (p, l, pos, d, c) -> isBiome(c, "warped_forest")),
            new Flavor("biome_crimson", 3, (p, l, pos, d, c) -> isBiome(c, "crimson_forest")),
            new Flavor("biome_soul_sand", 3, (p, l, pos, d, c) -> isBiome(c, "soul_sand_valley")),
            new Flavor("biome_basalt", 3, (p, l, pos, d, c) -> isBiome(c, "basalt_deltas")),
            new Flavor("struct_desert_well", 3, (p, l, pos, d, c) -> isStruct(c, "desert_well")),
            new Flavor("struct_ocean_ruins", 3, (p, l, pos, d, c) -> structStarts(c, "ocean_ruin")),
            new Flavor("struct_geode", 3, (p, l, pos, d, c) -> isStruct(c, "geode")),
            new Flavor("submerged", 3, (p, l, pos, d, c) -> p.m_5842_()),
            new Flavor("nether_roof", 3, (p, l, pos, d, c) ->
                    l.m_46472_() == Level.f_46429_ && pos.m_123342_() >= 120),
            new Flavor("end_center", 3, (p, l, pos, d, c) ->
                    l.m_46472_() == Level.f_46430_
                            && (long) pos.m_123341_() * pos.m_123341_() + (long) pos.m_123343_() * pos.m_123343_() < 100_000),
            new Flavor("eff_night_vision", 2, (p, l, pos, d, c) -> p.m_21023_(MobEffects.f_19611_)),
            new Flavor("eff_water_breathing", 2, (p, l, pos, d, c) -> p.m_21023_(MobEffects.f_19608_)),
            new Flavor("eff_slow_falling", 2, (p, l, pos, d, c) -> p.m_21023_(MobEffects.f_19591_)),
            new Flavor("eff_levitation", 2, (p, l, pos, d, c) -> p.m_21023_(MobEffects.f_19620_)),
            new Flavor("eff_regeneration", 2, (p, l, pos, d, c) -> p.m_21023_(MobEffects.f_19605_)),
            new Flavor("eff_absorption", 2, (p, l, pos, d, c) -> p.m_21023_(MobEffects.f_19617_)),
            new Flavor("eff_glowing", 2, (p, l, pos, d, c) -> p.m_21023_(MobEffects.f_19619_)),
            new Flavor("eff_speed", 2, (p, l, pos, d, c) -> p.m_21023_(MobEffects.f_19596_)),
            new Flavor("eff_strength", 2, (p, l, pos, d, c) -> p.m_21023_(MobEffects.f_19600_)),
            new Flavor("eff_weakness", 2, (p, l, pos, d, c) -> p.m_21023_(MobEffects.f_19613_)),
            new Flavor("eff_blindness", 2, (p, l, pos, d, c) -> p.m_21023_(MobEffects.f_19610_)),
            new Flavor("eff_nausea", 2, (p, l, pos, d, c) -> p.m_21023_(MobEffects.f_19604_)),
            new Flavor("eff_resistance", 2, (p, l, pos, d, c) -> p.m_21023_(MobEffects.f_19606_)),
            new Flavor("eff_fire_resistance", 2, (p, l, pos, d, c) -> p.m_21023_(MobEffects.f_19607_)),
            new Flavor("sprinting", 2, (p, l, pos, d, c) -> p.m_20142_()),
            new Flavor("fall_flying", 2, (p, l, pos, d, c) -> p.m_21255_()),
            new Flavor("riding", 2, (p, l, pos, d, c) -> p.m_20159_()),
            new Flavor("falling", 2, (p, l, pos, d, c) -> p.f_19789_ > 3),
            new Flavor("swimming", 2, (p, l, pos, d, c) -> p.m_6069_()),
            new Flavor("has_pickaxe", 2, (p, l, pos, d, c) ->
                    hasTag(p, ItemTags.f_271360_)),
            new Flavor("has_sword", 2, (p, l, pos, d, c) ->
                    hasTag(p, ItemTags.f_271388_)),
            new Flavor("has_bow", 2, (p, l, pos, d, c) -> hasItem(p, Items.f_42411_)),
            new Flavor("arrows_64", 1, (p, l, pos, d, c) -> countItem(p, Items.f_42412_) >= 64),
            new Flavor("shulker_box", 2, (p, l, pos, d, c) -> hasItem(p, Items.f_42265_)),
            new Flavor("ender_chest_carried", 2, (p, l, pos, d, c) -> hasItem(p, Items.f_42108_)),
            new Flavor("crafting_table_carried", 1, (p, l, pos, d, c) -> hasItem(p, Items.f_41960_)),
            new Flavor("milk_bucket", 1, (p, l, pos, d, c) -> hasItem(p, Items.f_42455_)),
            new Flavor("emerald_pocket", 1, (p, l, pos, d, c) -> hasItem(p, Items.f_42616_)),
            new Flavor("firework_rocket", 1, (p, l, pos, d, c) -> hasItem(p, Items.f_42688_)),
            new Flavor("spyglass", 1, (p, l, pos, d, c) -> hasItem(p, Items.f_151059_)),
            new Flavor("goat_horn", 1, (p, l, pos, d, c) -> hasItem(p, Items.f_220219_)),
            new Flavor("echo_shard", 2, (p, l, pos, d, c) -> hasItem(p, Items.f_220224_)),
            new Flavor("nether_star", 3, (p, l, pos, d, c) -> hasItem(p, Items.f_42686_)),
            new Flavor("recovery_compass", 3, (p, l, pos, d, c) -> hasItem(p, Items.f_220211_)),
            new Flavor("jump_10000", 1, (p, l, pos, d, c) -> stat(p, Stats.f_12926_) >= 10_000),
            new Flavor("fish_caught", 2, (p, l, pos, d, c) -> stat(p, Stats.f_12939_) >= 100),
            new Flavor("animals_bred", 2, (p, l, pos, d, c) -> stat(p, Stats.f_12937_) >= 20),
            new Flavor("traded_with_villager", 2, (p, l, pos, d, c) ->
                    stat(p, Stats.f_12941_) >= 100),
            new Flavor("enchant_item", 2, (p, l, pos, d, c) -> stat(p, Stats.f_12964_) >= 50),
            new Flavor("raid_won", 3, (p, l, pos, d, c) -> stat(p, Stats.f_12950_) >= 1),
            new Flavor("bell_rung", 1, (p, l, pos, d, c) -> stat(p, Stats.f_12979_) >= 10),
            new Flavor("cake_eaten", 1, (p, l, pos, d, c) -> stat(p, Stats.f_12942_) >= 1),
            new Flavor("noteblock_played", 1, (p, l, pos, d, c) -> stat(p, Stats.f_12959_) >= 100),
            new Flavor("shield_blocked", 2, (p, l, pos, d, c) -> stat(p, Stats.f_12932_) >= 1000),
            new Flavor("damage_dealt", 2, (p, l, pos, d, c) -> stat(p, Stats.f_12928_) >= 100_000),
            new Flavor("long_since_death", 2, (p, l, pos, d, c) ->
                    stat(p, Stats.f_12991_) >= 240_000),
            new Flavor("chests_opened", 1, (p, l, pos, d, c) -> stat(p, Stats.f_12968_) >= 1000),
            new Flavor("slept_100", 1, (p, l, pos, d, c) -> stat(p, Stats.f_12969_) >= 100),
            new Flavor("zombie_killed", 1, (p, l, pos, d, c) -> killed(p, EntityType.f_20501_) >= 100),
            new Flavor("skeleton_killed", 1, (p, l, pos, d, c) -> killed(p, EntityType.f_20524_) >= 100),
            new Flavor("spider_killed", 1, (p, l, pos, d, c) -> killed(p, EntityType.f_20479_) >= 50),
            new Flavor("blaze_killed", 2, (p, l, pos, d, c) -> killed(p, EntityType.f_20551_) >= 20),
            new Flavor("slime_killed", 1, (p, l, pos, d, c) -> killed(p, EntityType.f_20526_) >= 50),
            new Flavor("ravager_killed", 3, (p, l, pos, d, c) -> killed(p, EntityType.f_20518_) > 0),
            new Flavor("evoker_killed", 3, (p, l, pos, d, c) -> killed(p, EntityType.f_20568_) > 0),
            new Flavor("witch_killed", 2, (p, l, pos, d, c) -> killed(p, EntityType.f_20495_) > 0),
            new Flavor("guardian_killed", 1, (p, l, pos, d, c) -> killed(p, EntityType.f_20455_) >= 50),
            new Flavor("wither_skeleton_killed", 2, (p, l, pos, d, c) ->
                    killed(p, EntityType.f_20497_) >= 20),
            new Flavor("drowned_killed", 1, (p, l, pos, d, c) -> killed(p, EntityType.f_20562_) >= 50),
            new Flavor("piglin_killed", 2, (p, l, pos, d, c) -> killed(p, EntityType.f_20511_) >= 50),
            new Flavor("hoglin_killed", 2, (p, l, pos, d, c) -> killed(p, EntityType.f_20456_) >= 10),
            new Flavor("phantom_hunted", 2, (p, l, pos, d, c) -> killed(p, EntityType.f_20509_) >= 20),
            new Flavor("wandering_trader_killed", 3, (p, l, pos, d, c) ->
                    killed(p, EntityType.f_20494_) > 0),
            new Flavor("cow_killed", 1, (p, l, pos, d, c) -> killed(p, EntityType.f_20557_) >= 50),
            new Flavor("near_cat", 2, (p, l, pos, d, c) ->
                    nearCount(l, pos, 8, Cat.class, null) > 0),
            new Flavor("near_horse", 2, (p, l, pos, d, c) ->
                    nearCount(l, pos, 8, AbstractHorse.class, null) > 0),
            new Flavor("near_axolotl", 2, (p, l, pos, d, c) ->
                    nearCount(l, pos, 8, Axolotl.class, null) > 0),
            new Flavor("near_dolphin", 2, (p, l, pos, d, c) ->
                    nearCount(l, pos, 8, Dolphin.class, null) > 0),
            new Flavor("near_goat", 2, (p, l, pos, d, c) ->
                    nearCount(l, pos, 8, Goat.class, null) > 0),
            new Flavor("near_panda", 2, (p, l, pos, d, c) ->
                    nearCount(l, pos, 8, Panda.class, null) > 0),
            new Flavor("near_turtle", 2, (p, l, pos, d, c) ->
                    nearCount(l, pos, 8, Turtle.class, null) > 0),
            new Flavor("near_snow_golem", 2, (p, l, pos, d, c) ->
                    nearCount(l, pos, 8, SnowGolem.class, null) > 0),
            new Flavor("near_armor_stand", 1, (p, l, pos, d, c) ->
                    nearCount(l, pos, 8, ArmorStand.class, null) > 0),
            new Flavor("near_boat", 1, (p, l, pos, d, c) ->
                    nearCount(l, pos, 8, Boat.class, null) > 0),
            new Flavor("strongest_self", 4, (p, l, pos, d, c) -> atThePeak(p)),
            new Flavor("gate_sealed", 4, (p, l, pos, d, c) -> sealed(p)),
            new Flavor("bound_tools", 3, (p, l, pos, d, c) -> carriesBoundTool(p)),
            new Flavor("love_ten", 3, (p, l, pos, d, c) -> d.getLOVE() >= 10 && d.getLOVE() < 20),
            new Flavor("exp_zero", 2, (p, l, pos, d, c) -> d.getEXP() == 0),
            new Flavor("hold_trident", 4, (p, l, pos, d, c) ->
                    holds(p, s -> s.m_41720_() instanceof AsgoreTridentItem)),
            new Flavor("determination_low", 3, (p, l, pos, d, c) ->
                    ledgerValue(p) >= 0 && ledgerValue(p) <= 3),
            new Flavor("determination_high", 3, (p, l, pos, d, c) -> ledgerValue(p) >= 50)
    );

    /**
     * Joined pool, FLAVORS first and EXTRA_FLAVORS after. Every weight in both lists is at least
     * 1. List order does not change the chance of any flavor, but it does decide which flavor a
     * given roll lands on in pick.
     */
    private static final List<Flavor> ALL_FLAVORS = concat(FLAVORS, EXTRA_FLAVORS);

    /**
     * Joins the two lists into one list that cannot be changed.
     */
    private static List<Flavor> concat(List<Flavor> a, List<Flavor> b) {
        // The capacity is the exact final size, so adding both lists never grows the backing
        // array.
        List<Flavor> out = new ArrayList<>(a.size() + b.size());
        out.addAll(a); out.addAll(b);
        // List.copyOf returns an unmodifiable list, so ALL_FLAVORS cannot be changed later by
        // adding or removing entries.
        return List.copyOf(out);
    }

    /** 兜底：没有任何旗标命中时使用 */
    private static final List<String> GENERIC = List.of(
            "g_routine", "g_torchlight", "g_onward", "g_world_turns",
            "g_breath", "g_tomorrow", "g_stars", "g_remember", "g_nothing", "g_survived",
            "g_waiting", "g_touch", "g_heartbeat", "g_classic", "g_footsteps",
            "g_quiet", "g_map_edge", "g_campfire", "g_hum", "g_pack", "g_water", "g_thanks");

    /**
     * Private constructor, so the class is never instantiated.
     */
    private SavePointFlavor() {}

    /**
     * Returns either an id from ALL_FLAVORS or an entry of GENERIC. lastFlavorId is checked
     * against ids from both sources, so passing the previous result back in avoids an immediate
     * repeat on either path. A null or unknown lastFlavorId excludes nothing. Every flavor test
     * runs on every call, including the nearby-entity searches and statistic reads, so cost grows
     * with the size of the pool.
     */
    public static String pick(ServerPlayer player, ServerLevel level, BlockPos pos,
                              IDetermination det, String structureId, String biomeId,
                              String lastFlavorId) {
        // The context is built before any test runs, so all flavors see the same distance, light,
        // time and statistic values.
        Ctx ctx = build(player, level, pos, det, structureId, biomeId);
        // Collects every flavor whose test passes, in pool order.
        List<Flavor> hit = new ArrayList<>();
        for (Flavor f : ALL_FLAVORS) {
            if (f.test().test(player, level, pos, det, ctx)) hit.add(f);
        }
        // Fallback path, taken when no flavor passed.
        if (hit.isEmpty()) {
            // Copies GENERIC so the removal below does not touch the shared immutable list.
            List<String> pool = new ArrayList<>(GENERIC);
            // Removes at most one entry equal to lastFlavorId, and a null or flavor id removes
            // nothing. GENERIC has 22 entries, so the size check always passes and 21 or 22
            // candidates remain.
            if (pool.size() > 1) pool.remove(lastFlavorId);
            // Each remaining generic id has the same chance, because the index comes from a roll
            // bounded by the pool size.
            return pool.get(level.m_213780_().m_188503_(pool.size()));
        }
        // 去掉上一次用过的旗标，避免连续抽到同一个
        List<Flavor> pool = new ArrayList<>(hit.size());
        // String equality on the id. A null lastFlavorId never equals an id, so then every hit
        // stays in the pool.
        for (Flavor f : hit) if (!f.id().equals(lastFlavorId)) pool.add(f);
        // If the last id was the only hit, the full hit list is used again. The repeat is allowed
        // rather than dropping to the generic list when a real flavor applies.
        if (pool.isEmpty()) pool = hit;

        // Sums the weights of the candidates. Since each weight is at least 1 and the pool is not
        // empty here, total is at least 1.
        int total = 0;
        for (Flavor f : pool) total += f.weight();
        // One roll, bounded by total, is spread over all candidates in proportion to their
        // weights.
        int roll = level.m_213780_().m_188503_(total);
        // Walks the candidates and takes each weight away from the roll in turn. With weights 4, 3
        // and 2 and a roll of 5: 5-4=1, still not below zero; 1-3=-2, so the second candidate is
        // returned.
        for (Flavor f : pool) {
            roll -= f.weight();
            if (roll < 0) return f.id();
        }
        // Reached only if the roll never drops below zero, which needs a roll at or above total.
        // The last candidate is then returned, so the method always returns an id.
        return pool.get(pool.size() - 1).id();
    }

    // ---------- 上下文构建 ----------

    private static Ctx build(ServerPlayer player, ServerLevel level, BlockPos pos,
                             IDetermination det, String structureId, String biomeId) {
        // Read once and used for both the dayTime field and the moonPhase computation, so both
        // come from the same instant.
        long dayTime = level.m_46468_();
        MinecraftServer server = player.m_20194_();
        // Without a server there is no save data, so worldSaved is false and both save-based
        // fields keep their -1 value.
        DeterminationSaveData saveData = server == null ? null : DeterminationSaveData.get(server);
        // A save only counts as present when the save data says it is active. Otherwise the
        // distance and LOVE comparisons are skipped.
        boolean worldSaved = saveData != null && saveData.isActive();

        // -1 is the 'not known' value. It covers no active save, a save in another dimension, or a
        // missing save point position.
        double saveDistance = -1;
        int savedLove = -1;
        if (worldSaved) {
            BlockPos sp = saveData.getSavePointPos();
            // Distance is only measured when the stored dimension string equals the current
            // level's key in string form. Distances across dimensions stay at -1, so far_from_save
            // and same_spot cannot fire for them.
            if (sp != null && saveData.getSavePointDim()
                    .equals(level.m_46472_().m_135782_().toString())) {
                double dx = sp.m_123341_() - pos.m_123341_();
                double dy = sp.m_123342_() - pos.m_123342_();
                double dz = sp.m_123343_() - pos.m_123343_();
                saveDistance = Math.sqrt(dx * dx + dy * dy + dz * dz);
            }
            // The player's snapshot is looked up by save id and m_20148_(). If there is no
            // snapshot, or the read yields an empty Optional, savedLove becomes -1, which
            // love_rose ignores.
            savedLove = SnapshotStore.readPlayerSnapshot(server, saveData.getSaveId(), player.m_20148_())
                    .map(SnapshotStore::readSavedLove)
                    .orElse(-1);
        }

        // Null structure and biome ids become empty strings so the string helpers can call equals
        // and startsWith without null checks. An empty structureId never matches a structure
        // flavor, and biome_deep_dark requires it to be empty.
        return new Ctx(
                structureId == null ? "" : structureId,
                biomeId == null ? "" : biomeId,
                saveDistance,
                level.m_45517_(LightLayer.BLOCK, pos),
                dayTime,
                level.m_6042_().m_63936_(dayTime),
                level.m_6106_().m_5466_(),
                stat(player, Stats.f_12935_),
                stat(player, Stats.f_12936_),
                stat(player, Stats.f_144255_),
                stat(player, Stats.f_12969_),
                stat(player, Stats.f_12994_) + stat(player, Stats.f_12996_),
                zombieVillagerCured(player, level),
                worldSaved,
                savedLove);
    }

    /** 当前本存档的「最强者」（含并列） */
    private static boolean atThePeak(ServerPlayer player) {
        // Tied holders count too, because membership in the topHolders collection is all that is
        // tested.
        MinecraftServer server = player.m_20194_();
        // No server gives false, so strongest_self cannot fire then.
        return server != null && StrongestDetermination.topHolders(server).contains(player.m_20148_());
    }

    /** 决意之门是否已封死 */
    private static boolean sealed(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        // No server gives false, so gate_sealed cannot fire then.
        return server != null && DeterminationGate.isSealed(server);
    }

    /** 玩家在决意账簿中的值，无服务器时为 -1 */
    private static int ledgerValue(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        // Returns -1 without a server. determination_low checks for >= 0, so the -1 is not read as
        // a low value, and determination_high needs 50 or more.
        return server == null ? -1 : DeterminationLedger.get(server).valueOf(player.m_20148_());
    }

    /** 身上是否带着本存档的结合工具 */
    private static boolean carriesBoundTool(ServerPlayer player) {
        // Returns true on the first stack bound to the current save id.
        MinecraftServer server = player.m_20194_();
        if (server == null) return false;
        String saveId = DeterminationSaveData.get(server).getSaveId();
        // With no save id, or an empty one, there is nothing to bind to, so the inventory is not
        // scanned.
        if (saveId == null || saveId.isEmpty()) return false;
        Inventory inv = player.m_150109_();
        // Scans the three inventory lists f_35974_, f_35975_ and f_35976_, in that order.
        for (List<ItemStack> list : List.of(inv.f_35974_, inv.f_35975_, inv.f_35976_)) {
            for (ItemStack stack : list) {
                if (SavePointBlock.isBoundTo(stack, saveId)) return true;
            }
        }
        return false;
    }

    /**
     * Reads a custom statistic by its resource location.
     */
    private static int stat(ServerPlayer player, ResourceLocation stat) {
        // Any exception during the lookup is swallowed and reads as 0. The == 0 tests such as
        // deaths_zero, kills_zero and never_slept then count a failed read as a real zero.
        try {
            return player.m_8951_().m_13015_(Stats.f_12988_.m_12902_(stat));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Kill count for one entity type, read the same way as stat.
     */
    private static int killed(ServerPlayer player, EntityType<?> type) {
        try {
            // A failed read gives 0, so the > 0 and >= N kill flavors fail for that type.
            return player.m_8951_().m_13015_(Stats.f_12986_.m_12902_(type));
        } catch (Exception e) {
            return 0;
        }
    }

    /** 通过「治愈僵尸村民」成就判定，查询出错时返回 false */
    private static boolean zombieVillagerCured(ServerPlayer player, ServerLevel level) {
        // Any failure, including no server or an unknown advancement, gives false. zombie_cured
        // then simply does not fire.
        try {
            if (level.m_7654_() == null) return false;
            // The advancement is looked up by the namespaced path built from MC.
            Advancement adv = level.m_7654_().m_129889_()
                    .m_136041_(new ResourceLocation(MC + "story/cure_zombie_villager"));
            // A null advancement short-circuits to false before the player's progress is read.
            return adv != null && player.m_8960_().m_135996_(adv).m_8193_();
        } catch (Exception e) {
            return false;
        }
    }

    // ---------- 物品工具 ----------

    private static boolean holds(ServerPlayer player, Predicate<ItemStack> test) {
        // Tests m_21205_() first and m_21206_() only if the first fails. Only these two stacks are
        // checked, unlike hasItem, which scans the whole inventory.
        return test.test(player.m_21205_()) || test.test(player.m_21206_());
    }

    /**
     * Presence test that counts every matching stack. It stops only after the full scan.
     */
    private static boolean hasItem(ServerPlayer player, Item item) {
        return countItem(player, item) > 0;
    }

    /**
     * Adds up stack sizes over every slot index from 0 to m_6643_(). Two stacks of 20 torches give
     * 40, which meets torch_stack's limit of 32.
     */
    private static int countItem(ServerPlayer player, Item item) {
        Inventory inv = player.m_150109_();
        int total = 0;
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack s = inv.m_8020_(i);
            if (s.m_150930_(item)) total += s.m_41613_();
        }
        return total;
    }

    /**
     * Stops at the first slot whose stack carries the tag. No slots, or no tagged stack, gives
     * false.
     */
    private static boolean hasTag(ServerPlayer player, TagKey<Item> tag) {
        Inventory inv = player.m_150109_();
        for (int i = 0; i < inv.m_6643_(); i++) {
            if (inv.m_8020_(i).m_204117_(tag)) return true;
        }
        return false;
    }

    /**
     * True only when every stack in f_35975_ is empty. An empty list also gives true.
     */
    private static boolean allArmorEmpty(ServerPlayer player) {
        for (ItemStack s : player.m_150109_().f_35975_) {
            if (!s.m_41619_()) return false;
        }
        return true;
    }

    /**
     * Each stack in f_35975_ must be one of the four listed items. A single other item, an empty
     * stack's item included, makes the result false.
     */
    private static boolean allNetheriteArmor(ServerPlayer player) {
        for (ItemStack s : player.m_150109_().f_35975_) {
            Item it = s.m_41720_();
            if (it != Items.f_42480_ && it != Items.f_42481_
                    && it != Items.f_42482_ && it != Items.f_42483_) return false;
        }
        return true;
    }

    /**
     * True if any damageable stack in f_35975_ has less than a tenth of its durability left.
     */
    private static boolean anyArmorBroken(ServerPlayer player) {
        for (ItemStack s : player.m_150109_().f_35975_) {
            // Stacks that cannot take damage are skipped.
            if (!s.m_41763_()) continue;
            int max = s.m_41776_();
            // Remaining = max minus damage, and the test is remaining*10 < max. With max 363 and
            // damage 330, remaining is 33 and 330 < 363, so true. With damage 320, remaining 43
            // gives 430, so false. A max of 0 is skipped.
            if (max > 0 && (max - s.m_41773_()) * 10 < max) return true; // 损失超过 90%
        }
        return false;
    }

    /**
     * Both f_35974_ and f_35976_ must hold only empty stacks. f_35975_ is not checked.
     */
    private static boolean mainAndOffhandEmpty(ServerPlayer player) {
        for (ItemStack s : player.m_150109_().f_35974_) {
            if (!s.m_41619_()) return false;
        }
        for (ItemStack s : player.m_150109_().f_35976_) {
            if (!s.m_41619_()) return false;
        }
        return true;
    }

    /**
     * True only when no stack in f_35974_ is empty. Other lists are not checked.
     */
    private static boolean mainFull(ServerPlayer player) {
        for (ItemStack s : player.m_150109_().f_35974_) {
            if (s.m_41619_()) return false;
        }
        return true;
    }

    /**
     * True when the EXP still needed is under a tenth of the requirement for the current LOVE.
     */
    private static boolean nearNextLevel(IDetermination det) {
        long req = FormulaUtils.requiredEXP(det.getLOVE());
        // A requirement of zero or less, or Long.MAX_VALUE, returns false before the ratio test.
        if (req <= 0 || req == Long.MAX_VALUE) return false;
        // Integer division: with req 1000, EXP 950 leaves 50 < 100, so true. EXP 900 leaves 100,
        // not under 100, so false. For req below 10, req/10 is 0, so only EXP above req passes.
        return (req - det.getEXP()) < req / 10;
    }

    // ---------- 世界 / 地点工具 ----------

    private static boolean isStruct(Ctx c, String id) {
        // Exact match after adding the prefix, so a short name such as "monument" matches only
        // that one id.
        return c.structureId().equals(MC + id);
    }

    /**
     * Prefix match. "village" matches every id that begins with the prefixed name, so several
     * variant ids share one flavor.
     */
    private static boolean structStarts(Ctx c, String prefix) {
        return c.structureId().startsWith(MC + prefix);
    }

    /**
     * Exact match, so "ocean" and "deep_ocean" are separate flavors. An empty biomeId matches
     * nothing.
     */
    private static boolean isBiome(Ctx c, String id) {
        return c.biomeId().equals(MC + id);
    }

    /**
     * Reduces dayTime to a 0..23999 position in the day. dayTime 42000 gives 18000, inside the
     * midnight window 17500..18500. A negative dayTime leaves a negative remainder, which is
     * outside every window.
     */
    private static boolean inDayWindow(long dayTime, int from, int to) {
        long t = dayTime % 24000;
        // Both ends are inclusive.
        return t >= from && t <= to;
    }

    /**
     * Counts entities in a box around pos that are of the class clazz, that m_5833_() does not
     * flag, and that pass filter. A null filter adds no extra test.
     */
    private static int nearCount(ServerLevel level, BlockPos pos, double r,
                                 Class<? extends Entity> clazz, Predicate<Entity> filter) {
        // The box starts as the box of the block at pos and is widened through m_82400_ by r, so a
        // larger r searches a larger area.
        AABB box = new AABB(pos).m_82400_(r);
        // The search asks for Entity.class and checks the type inside the predicate. The && order
        // means filter only runs on instances of clazz, which is why near_pet's cast to
        // TamableAnimal cannot fail.
        return level.m_6443_(Entity.class, box, e -> clazz.isInstance(e) && !e.m_5833_()
                && (filter == null || filter.test(e))).size();
    }
}
