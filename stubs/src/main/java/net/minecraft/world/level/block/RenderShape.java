// Stand-in for Minecraft's RenderShape (the real game can't be had here).
package net.minecraft.world.level.block;
public enum RenderShape { INVISIBLE, MODEL }
