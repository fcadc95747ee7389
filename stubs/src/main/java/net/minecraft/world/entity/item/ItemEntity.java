// Stand-in for Minecraft's ItemEntity (the real game can't be had here).
package net.minecraft.world.entity.item;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private int age, pickupDelay, health = 5;
    public int lifespan = 6000;
    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }
    /**
     * Keeps the default lifespan and gives no starting motion. The game takes the lifespan from
     * the item and sets a small random velocity.
     */
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20461_, level);
        m_6034_(x, y, z);
        m_146867_();
        item = stack;
    }
    public ItemStack m_32055_() { return item; }
    @Override public net.minecraft.network.chat.Component m_7755_() { return item.m_41619_() ? super.m_7755_() : item.m_41720_().m_7626_(item); }
    public int m_32059_() { return age; }
    public void m_32010_(int ticks) { pickupDelay = ticks; }
    public void m_149678_() { age = -32768; }
    @Override
    public void m_8119_() {
        if (item.m_41619_()) { m_146870_(); return; }
        super.m_8119_();
        if (item.m_41720_().onEntityItemUpdate(item, this)) return;
        if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
        if (age != -32768) age++;
        if (age >= lifespan) m_146870_();
    }
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_20147_() || m_213877_()) return false;
        // The fraction is dropped before subtracting, so 0.5 damage leaves health at 5. The game
        // truncates after subtracting, which gives 4.
        health -= (int) amount;
        if (health <= 0) m_146870_();
        return true;
    }
    @Override protected void m_8097_() {}
    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Health", health);
        tag.m_128405_("Age", age);
        tag.m_128405_("PickupDelay", pickupDelay);
        tag.m_128405_("Lifespan", lifespan);
        if (!item.m_41619_()) tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
    }
    @Override
    protected void m_7378_(CompoundTag tag) {
        health = tag.m_128451_("Health");
        age = tag.m_128451_("Age");
        pickupDelay = tag.m_128451_("PickupDelay");
        if (tag.m_128441_("Lifespan")) lifespan = tag.m_128451_("Lifespan");
        item = ItemStack.m_41712_(tag.m_128469_("Item"));
        if (item.m_41619_()) m_146870_();
    }
}
