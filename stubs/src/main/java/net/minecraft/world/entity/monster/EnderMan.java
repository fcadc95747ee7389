// Stand-in for Minecraft's EnderMan (the real game can't be had here).
package net.minecraft.world.entity.monster;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
public class EnderMan extends Monster implements NeutralMob {
    public EnderMan(EntityType<? extends EnderMan> type, Level level) { super(type, level); }
}
