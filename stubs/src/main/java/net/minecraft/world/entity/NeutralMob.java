// Stand-in for Minecraft's NeutralMob (the real game can't be had here).
package net.minecraft.world.entity;
public interface NeutralMob {}
