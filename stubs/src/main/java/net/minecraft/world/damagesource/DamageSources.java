// Stand-in for Minecraft's DamageSources (the real game can't be had here).
package net.minecraft.world.damagesource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
public class DamageSources {
    /**
     * One shared instance, where the game keeps one per level.
     */
    public static final DamageSources INSTANCE = new DamageSources();
    public DamageSource m_269075_(Player player) { return new DamageSource("player", player, player); }
    public DamageSource m_269104_(Entity direct, Entity causing) { return new DamageSource("indirectMagic", direct, causing); }
    public DamageSource m_287172_() { return new DamageSource("genericKill", null, null, true); }
}
