// Stand-in for Minecraft's Player (the real game can't be had here).
package net.minecraft.world.entity.player;
import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.stats.Stat;
import net.minecraft.stats.Stats;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final PlayerEnderChestContainer enderChest = new PlayerEnderChestContainer();
    private final FoodData foodData = new FoodData();
    public int f_36078_, f_36079_;
    public float f_36080_;
    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.gameProfile = profile;
        // Takes the profile id as it is. When the profile has no id, the game derives an offline
        // id from the name.
        this.uuid = profile.getId();
        m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yRot, 0.0F);
    }
    public abstract boolean m_7500_();
    @Override public abstract boolean m_5833_();
    public GameProfile m_36316_() { return gameProfile; }
    @Override public net.minecraft.network.chat.Component m_7755_() { return net.minecraft.network.chat.Component.m_237113_(gameProfile.getName()); }
    public Inventory m_150109_() { return inventory; }
    public PlayerEnderChestContainer m_36327_() { return enderChest; }
    public FoodData m_36324_() { return foodData; }
    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.m_20749_());
        };
    }
    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.m_20749_(), stack);
        }
    }
    /**
     * Ignores the second argument and throws along the look direction times 0.3. The game adds a
     * random spread and a small upward push, and can record the thrower.
     */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrower) {
        if (stack.m_41619_() || !(level instanceof ServerLevel sl)) return null;
        ItemEntity item = new ItemEntity(level, m_20185_(), m_146892_().f_82480_ - 0.3, m_20189_(), stack);
        item.m_32010_(40);
        item.m_20256_(m_20154_().m_82490_(0.3));
        sl.m_7967_(item);
        return item;
    }
    /** Adds to a statistic; only a server player keeps statistics. */
    public void m_6278_(Stat<?> stat, int amount) {
        if (this instanceof ServerPlayer sp) sp.m_8951_().m_12297_(this, stat, amount);
    }
    @Override
    public void m_8119_() {
        super.m_8119_();
        m_6278_(Stats.f_12988_.m_12902_(Stats.f_144255_), 1);
        if (m_6084_()) m_6278_(Stats.f_12988_.m_12902_(Stats.f_12991_), 1);
    }
    @Override
    public void m_6667_(DamageSource source) {
        boolean wasDead = dead;
        super.m_6667_(source);
        if (wasDead || !dead) return;
        m_6278_(Stats.f_12988_.m_12902_(Stats.f_12935_), 1);
        if (this instanceof ServerPlayer sp) sp.m_8951_().m_6085_(this, Stats.f_12988_.m_12902_(Stats.f_12991_), 0);
    }
    /**
     * Drops the whole inventory whatever the keepInventory rule says. It also keeps Curse of
     * Vanishing items, which the game destroys first.
     */
    @Override protected void m_5907_() { inventory.m_36071_(); }
    @Override protected void m_8097_() {}
    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128365_("Inventory", inventory.m_36026_(new net.minecraft.nbt.ListTag()));
        tag.m_128405_("SelectedItem", inventory.f_35977_);
        tag.m_128365_("EnderItems", enderChest.m_7927_());
        tag.m_128405_("foodLevel", foodData.m_38702_());
        tag.m_128350_("foodSaturationLevel", foodData.m_38722_());
        tag.m_128405_("XpLevel", f_36078_);
        // The game saves experience progress under XpP, not XpProgress.
        tag.m_128350_("XpProgress", f_36080_);
        tag.m_128405_("XpTotal", f_36079_);
        if (level != null) tag.m_128359_("Dimension", level.m_46472_().m_135782_().toString());
    }
    @Override
    protected void m_7378_(CompoundTag tag) {
        inventory.m_36035_(tag.m_128437_("Inventory", 10));
        inventory.f_35977_ = tag.m_128451_("SelectedItem");
        enderChest.m_7797_(tag.m_128437_("EnderItems", 10));
        if (tag.m_128441_("foodLevel")) foodData.m_38705_(tag.m_128451_("foodLevel"));
        if (tag.m_128441_("foodSaturationLevel")) foodData.m_38717_(tag.m_128457_("foodSaturationLevel"));
        f_36078_ = tag.m_128451_("XpLevel");
        f_36080_ = tag.m_128457_("XpProgress");
        f_36079_ = tag.m_128451_("XpTotal");
    }
}
