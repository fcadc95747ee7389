// Stand-in for Minecraft's MapColor (the real game can't be had here).
package net.minecraft.world.level.material;
public class MapColor {
    public static final MapColor f_283757_ = new MapColor();
}
