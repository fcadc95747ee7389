// Stand-in for Minecraft's TamableAnimal (the real game can't be had here).
package net.minecraft.world.entity;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
public class TamableAnimal extends Mob {
    private boolean tame;
    public TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) { super(type, level); }
    public boolean m_21824_() { return tame; }
    @Override protected void m_7378_(CompoundTag tag) { tame = tag.m_128471_("Tame"); }
    @Override protected void m_7380_(CompoundTag tag) { tag.m_128379_("Tame", tame); }
}
