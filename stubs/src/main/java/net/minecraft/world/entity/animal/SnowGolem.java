// Stand-in for Minecraft's SnowGolem (the real game can't be had here).
package net.minecraft.world.entity.animal;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
public class SnowGolem extends Mob {
    public SnowGolem(EntityType<? extends SnowGolem> type, Level level) { super(type, level); }
}
