// Stand-in for Minecraft's LevelLightEngine; light is not rebuilt, Level computes brightness from the blocks (the real game can't be had here).
package net.minecraft.world.level.lighting;
public class LevelLightEngine {
}
