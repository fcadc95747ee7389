// Stand-in for Minecraft's LivingEntity (the real game can't be had here).
package net.minecraft.world.entity;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.entity.ai.attributes.Attributes;
public abstract class LivingEntity extends Entity {
    /** Where the host plugs in Forge's living events; the defaults let everything through. */
    public interface Hooks {
        default boolean attack(LivingEntity e, DamageSource s, float amount) { return true; }
        default float hurt(LivingEntity e, DamageSource s, float amount) { return amount; }
        default float damage(LivingEntity e, DamageSource s, float amount) { return amount; }
        default boolean death(LivingEntity e, DamageSource s) { return true; }
        default boolean tick(LivingEntity e) { return true; }
        default void equipmentChange(LivingEntity e, EquipmentSlot slot, ItemStack from, ItemStack to) {}
    }
    public static Hooks hooks = new Hooks() {};
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    public final Set<MobEffect> activeEffects = new HashSet<>();
    private float health, lastHurt;
    protected boolean dead;
    public int f_20916_, f_20917_, f_20919_;
    public boolean swinging, fallFlying;
    public InteractionHand swingingArm;
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        type.attributes.forEach((a, v) -> attributes.put(a, new AttributeInstance(a, v)));
        health = m_21233_();
        gatherCapabilities();
    }
    public AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); }
    public float m_21223_() { return health; }
    public void m_21153_(float value) { health = Math.max(0.0F, Math.min(value, m_21233_())); }
    public float m_21233_() {
        AttributeInstance max = attributes.get(Attributes.f_22276_);
        return max == null ? 0.0F : (float) max.m_22135_();
    }
    @Override public boolean m_6084_() { return !m_213877_() && health > 0.0F; }
    @Override public boolean m_6087_() { return !m_213877_(); }
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }
    /**
     * Only sets these two fields. The game also restarts the swing timer here and, on a server,
     * broadcasts the swing animation.
     */
    public void m_6674_(InteractionHand hand) { swinging = true; swingingArm = hand; }
    public boolean m_21255_() { return fallFlying; }
    public boolean m_21023_(MobEffect effect) { return activeEffects.contains(effect); }
    public void m_147240_(double strength, double dx, double dz) {
        AttributeInstance res = attributes.get(Attributes.f_22278_);
        strength *= 1.0 - (res == null ? 0.0 : res.m_22135_());
        if (strength <= 0.0) return;
        double len = Math.sqrt(dx * dx + dz * dz);
        if (len < 1.0E-5) return;
        Vec3 v = m_20184_();
        // The vertical push is applied even in mid-air. The game raises vertical speed only for an
        // entity on the ground and keeps an airborne entity's vertical speed.
        m_20334_(v.f_82479_ / 2.0 - dx / len * strength, Math.min(0.4, v.f_82480_ / 2.0 + strength), v.f_82481_ / 2.0 - dz / len * strength);
    }
    @Override public void m_6074_() { m_6469_(m_269291_().m_287172_(), Float.MAX_VALUE); }
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_20147_() && !source.bypassesInvulnerability() || m_213877_() || dead || health <= 0.0F) return false;
        if (!hooks.attack(this, source, amount)) return false;
        float dealt = amount;
        if (f_19802_ > 10) {
            if (amount <= lastHurt) return false;
            dealt = amount - lastHurt;
        } else {
            f_19802_ = 20;
            f_20916_ = f_20917_ = 10;
        }
        lastHurt = amount;
        dealt = hooks.hurt(this, source, dealt);
        if (dealt > 0.0F) dealt = hooks.damage(this, source, dealt);
        // Health drops by the full amount the hooks return. The game first reduces damage by
        // armour, effects, enchantments and absorption.
        if (dealt > 0.0F) m_21153_(health - dealt);
        if (health <= 0.0F) m_6667_(source);
        return true;
    }
    public void m_6667_(DamageSource source) {
        if (m_213877_() || dead) return;
        if (!hooks.death(this, source)) return;
        dead = true;
        if (source.m_7639_() instanceof Player killer && killer != this) {
            killer.m_6278_(Stats.f_12986_.m_12902_(m_6095_()), 1);
            if (!(this instanceof Player)) killer.m_6278_(Stats.f_12988_.m_12902_(Stats.f_12936_), 1);
        }
        m_5907_();
    }
    /** Drops what the entity carries when it dies. */
    protected void m_5907_() {
        // Clears each equipped slot and drops its stack in full; in the game this method is empty
        // for a plain living entity.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = m_6844_(slot);
            if (!stack.m_41619_()) { m_8061_(slot, ItemStack.f_41583_); m_19983_(stack); }
        }
    }
    @Override
    public void m_8119_() {
        if (!hooks.tick(this)) return;
        super.m_8119_();
        if (f_20916_ > 0) f_20916_--;
        // Clears the swing after a single tick. The game keeps swinging set until the swing time
        // runs out.
        swinging = false;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack from = lastEquipment.getOrDefault(slot, ItemStack.f_41583_), to = m_6844_(slot);
            if (ItemStack.m_41728_(from, to)) continue;
            from.m_41720_().getAttributeModifiers(slot, from).forEach((a, m) -> { AttributeInstance i = attributes.get(a); if (i != null) i.m_22120_(m.m_22209_()); });
            to.m_41720_().getAttributeModifiers(slot, to).forEach((a, m) -> { AttributeInstance i = attributes.get(a); if (i != null && i.m_22111_(m.m_22209_()) == null) i.m_22118_(m); });
            lastEquipment.put(slot, to.m_41777_());
            hooks.equipmentChange(this, slot, from, to);
        }
        if (health <= 0.0F && ++f_20919_ >= 20 && !(this instanceof Player)) m_146870_();
    }
    @Override
    public CompoundTag m_20240_(CompoundTag tag) {
        super.m_20240_(tag);
        tag.m_128350_("Health", health);
        tag.m_128405_("HurtTime", f_20916_);
        tag.m_128405_("DeathTime", f_20919_);
        ListTag attrs = new ListTag();
        attributes.values().forEach(i -> attrs.add(i.save()));
        tag.m_128365_("Attributes", attrs);
        if (this instanceof Player) return tag;
        // Writes hand and armour lists for every non-player. In the game only mobs and armour
        // stands save these lists.
        ListTag hands = new ListTag(), armour = new ListTag();
        for (EquipmentSlot slot : EquipmentSlot.values()) (slot.m_20743_() == EquipmentSlot.Type.HAND ? hands : armour).add(m_6844_(slot).m_41739_(new CompoundTag()));
        tag.m_128365_("HandItems", hands);
        tag.m_128365_("ArmorItems", armour);
        return tag;
    }
    @Override
    public void m_20258_(CompoundTag tag) {
        ListTag attrs = tag.m_128437_("Attributes", 10);
        for (int i = 0; i < attrs.size(); i++) {
            CompoundTag a = attrs.m_128728_(i);
            attributes.values().stream().filter(x -> x.m_22099_().m_22087_().equals(a.m_128461_("Name"))).findFirst().ifPresent(x -> x.load(a));
        }
        super.m_20258_(tag);
        // Takes the saved health unclamped. The game passes it through the clamping health setter.
        if (tag.m_128441_("Health")) health = tag.m_128457_("Health");
        f_20916_ = tag.m_128451_("HurtTime");
        f_20919_ = tag.m_128451_("DeathTime");
        if (this instanceof Player) return;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ListTag items = tag.m_128437_(slot.m_20743_() == EquipmentSlot.Type.HAND ? "HandItems" : "ArmorItems", 10);
            if (slot.m_20749_() < items.size()) equipment.put(slot, ItemStack.m_41712_(items.m_128728_(slot.m_20749_())));
        }
    }
}
