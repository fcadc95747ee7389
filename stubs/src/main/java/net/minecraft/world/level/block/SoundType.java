// Stand-in for Minecraft's SoundType (the real game can't be had here).
package net.minecraft.world.level.block;
public class SoundType {
    public static final SoundType f_56742_ = new SoundType();
}
