// Stand-in for Minecraft's Axolotl (the real game can't be had here).
package net.minecraft.world.entity.animal.axolotl;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
public class Axolotl extends Mob {
    public Axolotl(EntityType<? extends Axolotl> type, Level level) { super(type, level); }
}
