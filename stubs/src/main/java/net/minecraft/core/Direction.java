// Stand-in for Minecraft's Direction (the real game can't be had here).
package net.minecraft.core;
public enum Direction {
    DOWN, UP, NORTH, SOUTH, WEST, EAST
}
