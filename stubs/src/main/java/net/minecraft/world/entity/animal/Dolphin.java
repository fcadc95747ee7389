// Stand-in for Minecraft's Dolphin (the real game can't be had here).
package net.minecraft.world.entity.animal;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
public class Dolphin extends Mob {
    public Dolphin(EntityType<? extends Dolphin> type, Level level) { super(type, level); }
}
