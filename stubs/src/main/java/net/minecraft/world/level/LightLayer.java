// Stand-in for Minecraft's LightLayer (the real game can't be had here).
package net.minecraft.world.level;
public enum LightLayer { SKY, BLOCK }
