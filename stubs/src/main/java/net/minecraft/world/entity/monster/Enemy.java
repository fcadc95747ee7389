// Stand-in for Minecraft's Enemy (the real game can't be had here).
package net.minecraft.world.entity.monster;
public interface Enemy {}
