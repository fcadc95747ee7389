// Stand-in for Minecraft's Stats: the stat types and custom stats the mod reads (the real game can't be had here).
package net.minecraft.stats;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
public class Stats {
    /** Custom stat ids by their string form, so a saved stats file can be read back to the same objects. */
    static final Map<String, ResourceLocation> CUSTOM_IDS = new LinkedHashMap<>();
    /**
     * Only the custom stats listed below parse back; any other custom id in a file gives null and
     * is dropped, where the game accepts every registered custom stat.
     */
    public static final StatType<ResourceLocation> f_12988_ = new StatType<>("minecraft:custom", ResourceLocation::toString, CUSTOM_IDS::get);
    public static final StatType<EntityType<?>> f_12986_ = new StatType<>("minecraft:killed", t -> String.valueOf(EntityType.m_20613_(t)), s -> EntityType.m_20632_(s).orElse(null));
    public static final ResourceLocation f_12935_ = custom("deaths");
    public static final ResourceLocation f_12936_ = custom("mob_kills");
    public static final ResourceLocation f_144255_ = custom("play_time");
    public static final ResourceLocation f_12969_ = custom("sleep_in_bed");
    public static final ResourceLocation f_12994_ = custom("walk_one_cm");
    public static final ResourceLocation f_12996_ = custom("sprint_one_cm");
    public static final ResourceLocation f_12926_ = custom("jump");
    public static final ResourceLocation f_12939_ = custom("fish_caught");
    public static final ResourceLocation f_12937_ = custom("animals_bred");
    public static final ResourceLocation f_12941_ = custom("traded_with_villager");
    public static final ResourceLocation f_12964_ = custom("enchant_item");
    public static final ResourceLocation f_12950_ = custom("raid_win");
    public static final ResourceLocation f_12979_ = custom("bell_ring");
    public static final ResourceLocation f_12942_ = custom("eat_cake_slice");
    public static final ResourceLocation f_12959_ = custom("play_noteblock");
    public static final ResourceLocation f_12932_ = custom("damage_blocked_by_shield");
    public static final ResourceLocation f_12928_ = custom("damage_dealt");
    public static final ResourceLocation f_12991_ = custom("time_since_death");
    public static final ResourceLocation f_12968_ = custom("open_chest");
    private static ResourceLocation custom(String name) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        CUSTOM_IDS.put(id.toString(), id);
        return id;
    }
}
