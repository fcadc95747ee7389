// Stand-in for Minecraft's MobEffect (the real game can't be had here).
package net.minecraft.world.effect;
public class MobEffect {
    private final String id;
    public MobEffect(String id) { this.id = id; }
    @Override public String toString() { return id; }
}
