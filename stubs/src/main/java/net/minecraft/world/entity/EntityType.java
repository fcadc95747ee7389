// Stand-in for Minecraft's EntityType (the real game can't be had here).
package net.minecraft.world.entity;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.registries.ForgeRegistries;
public class EntityType<T extends Entity> {
    public interface EntityFactory<T extends Entity> { T m_20721_(EntityType<T> type, Level level); }
    private final EntityFactory<T> factory;
    private final MobCategory category;
    final float width, height;
    private final boolean fireImmune;
    public int trackingRange = 5, updateInterval = 3;
    /** Default attribute base values for entities of this type (empty for non-living types). */
    public final Map<Attribute, Double> attributes = new LinkedHashMap<>();
    private EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, boolean fireImmune) {
        this.factory = factory; this.category = category; this.width = width; this.height = height; this.fireImmune = fireImmune;
    }
    public static ResourceLocation m_20613_(EntityType<?> type) { return ForgeRegistries.ENTITY_TYPES.getKey(type); }
    public String m_20675_() { ResourceLocation id = m_20613_(this); return id == null ? "entity.unknown" : "entity." + id.m_135827_() + "." + id.m_135815_(); }
    public T m_20615_(Level level) { return factory == null ? null : factory.m_20721_(this, level); }
    public static Optional<EntityType<?>> m_20632_(String id) {
        ResourceLocation rl = ResourceLocation.m_135820_(id);
        return Optional.ofNullable(rl == null ? null : ForgeRegistries.ENTITY_TYPES.getValue(rl));
    }
    /**
     * Passengers stored in the tag are not loaded, unlike the game's recursive loader.
     */
    public static Entity m_20645_(CompoundTag tag, Level level, Function<Entity, Entity> after) {
        Entity entity = m_20632_(tag.m_128461_("id")).map(t -> (Entity) t.m_20615_(level)).orElse(null);
        if (entity == null) return null;
        entity.m_20258_(tag);
        return after.apply(entity);
    }
    /**
     * Types made here keep tracking range 5 and update interval 3, while the game sets its own for
     * some, such as 6 and 20 for the item.
     */
    private static <T extends Entity> EntityType<T> vanilla(String name, EntityFactory<T> f, MobCategory c, float w, float h, double health, double attack, double armor) {
        // No type made here is fire immune, though the game marks some as immune, such as the
        // wither, blaze, ghast, warden and ender dragon.
        EntityType<T> type = new EntityType<>(f, c, w, h, false);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", name), type);
        type.attributes.put(Attributes.f_22276_, health);
        // Every type here gets a follow range of 16, the game's mob default, though the game gives
        // some more, such as 35 for zombies and 64 for endermen.
        type.attributes.put(Attributes.f_22277_, 16.0);
        type.attributes.put(Attributes.f_22278_, 0.0);
        type.attributes.put(Attributes.f_22284_, armor);
        if (attack > 0) type.attributes.put(Attributes.f_22281_, attack);
        return type;
    }
    private static final MobCategory M = MobCategory.MONSTER, C = MobCategory.CREATURE, N = MobCategory.MISC;
    public static final EntityType<Monster> f_20501_ = vanilla("zombie", Monster::new, M, 0.6F, 1.95F, 20, 3, 2);
    public static final EntityType<Monster> f_20524_ = vanilla("skeleton", Monster::new, M, 0.6F, 1.99F, 20, 2, 0);
    public static final EntityType<Monster> f_20479_ = vanilla("spider", Monster::new, M, 1.4F, 0.9F, 16, 2, 0);
    public static final EntityType<Monster> f_20558_ = vanilla("creeper", Monster::new, M, 0.6F, 1.7F, 20, 2, 0);
    public static final EntityType<EnderMan> f_20566_ = vanilla("enderman", EnderMan::new, M, 0.6F, 2.9F, 40, 7, 0);
    public static final EntityType<Mob> f_20510_ = vanilla("pig", Mob::new, C, 0.9F, 0.9F, 10, 0, 0);
    public static final EntityType<Mob> f_20557_ = vanilla("cow", Mob::new, C, 0.9F, 1.4F, 10, 0, 0);
    public static final EntityType<TamableAnimal> f_20499_ = vanilla("wolf", TamableAnimal::new, C, 0.6F, 0.85F, 8, 2, 0);
    public static final EntityType<Mob> f_20460_ = vanilla("iron_golem", Mob::new, N, 1.4F, 2.7F, 100, 15, 0);
    public static final EntityType<WitherBoss> f_20496_ = vanilla("wither", WitherBoss::new, M, 0.9F, 3.5F, 300, 2, 4);
    public static final EntityType<EnderDragon> f_20565_ = vanilla("ender_dragon", EnderDragon::new, M, 16.0F, 8.0F, 200, 0, 0);
    public static final EntityType<Monster> f_217015_ = vanilla("warden", Monster::new, M, 0.9F, 2.9F, 500, 30, 0);
    public static final EntityType<Villager> f_20492_ = vanilla("villager", Villager::new, N, 0.6F, 1.95F, 20, 0, 0);
    public static final EntityType<Mob> f_20494_ = vanilla("wandering_trader", Mob::new, C, 0.6F, 1.95F, 20, 0, 0);
    public static final EntityType<Monster> f_20509_ = vanilla("phantom", Monster::new, M, 0.9F, 0.5F, 20, 2, 0);
    public static final EntityType<Monster> f_20563_ = vanilla("elder_guardian", Monster::new, M, 2.0F, 2.0F, 80, 8, 0);
    public static final EntityType<Monster> f_20455_ = vanilla("guardian", Monster::new, M, 0.85F, 0.85F, 30, 6, 0);
    public static final EntityType<Monster> f_20521_ = vanilla("shulker", Monster::new, M, 1.0F, 1.0F, 30, 0, 0);
    public static final EntityType<Monster> f_20453_ = vanilla("ghast", Monster::new, M, 4.0F, 4.0F, 10, 0, 0);
    public static final EntityType<Monster> f_20551_ = vanilla("blaze", Monster::new, M, 0.6F, 1.8F, 20, 6, 0);
    public static final EntityType<Monster> f_20526_ = vanilla("slime", Monster::new, M, 1.04F, 1.04F, 4, 2, 0);
    public static final EntityType<Monster> f_20518_ = vanilla("ravager", Monster::new, M, 1.95F, 2.2F, 100, 12, 0);
    public static final EntityType<Monster> f_20568_ = vanilla("evoker", Monster::new, M, 0.6F, 1.95F, 24, 5, 0);
    public static final EntityType<Monster> f_20495_ = vanilla("witch", Monster::new, M, 0.6F, 1.95F, 26, 0, 0);
    public static final EntityType<Monster> f_20497_ = vanilla("wither_skeleton", Monster::new, M, 0.7F, 2.4F, 20, 4, 0);
    public static final EntityType<Monster> f_20562_ = vanilla("drowned", Monster::new, M, 0.6F, 1.95F, 20, 3, 2);
    public static final EntityType<Monster> f_20511_ = vanilla("piglin", Monster::new, M, 0.6F, 1.95F, 16, 5, 0);
    public static final EntityType<Monster> f_20456_ = vanilla("hoglin", Monster::new, M, 1.4F, 1.4F, 40, 6, 0);
    public static final EntityType<ItemEntity> f_20461_ = vanilla("item", ItemEntity::new, N, 0.25F, 0.25F, 0, 0, 0);
    static { f_20461_.attributes.clear(); }
    /** The player type; players are made by the server (ServerPlayer), not by this factory. */
    public static final EntityType<net.minecraft.world.entity.player.Player> f_20532_ = vanilla("player", null, N, 0.6F, 1.8F, 20, 1, 0);
    static { f_20532_.attributes.remove(Attributes.f_22277_); f_20532_.attributes.put(Attributes.f_22283_, 4.0); f_20532_.attributes.put(ForgeMod.ENTITY_REACH.get(), 3.0); }
    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F, height = 1.8F;
        private boolean fireImmune;
        private int trackingRange = 5, updateInterval = 3;
        private Builder(EntityFactory<T> factory, MobCategory category) { this.factory = factory; this.category = category; }
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }
        public Builder<T> m_20699_(float width, float height) { this.width = width; this.height = height; return this; }
        public Builder<T> m_20702_(int range) { trackingRange = range; return this; }
        public Builder<T> m_20717_(int interval) { updateInterval = interval; return this; }
        public Builder<T> m_20719_() { fireImmune = true; return this; }
        /**
         * The name is unused here; the game uses it only to look up a data-fixer type.
         */
        public EntityType<T> m_20712_(String name) {
            EntityType<T> type = new EntityType<>(factory, category, width, height, fireImmune);
            type.trackingRange = trackingRange; type.updateInterval = updateInterval;
            return type;
        }
    }
}
