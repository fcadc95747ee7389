// Stand-in for Minecraft's AbstractHorse (the real game can't be had here).
package net.minecraft.world.entity.animal.horse;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
public class AbstractHorse extends Mob {
    public AbstractHorse(EntityType<? extends AbstractHorse> type, Level level) { super(type, level); }
}
