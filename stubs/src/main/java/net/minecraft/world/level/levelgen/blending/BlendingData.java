// Stand-in for Minecraft's BlendingData (the real game can't be had here).
package net.minecraft.world.level.levelgen.blending;
public class BlendingData {
}
