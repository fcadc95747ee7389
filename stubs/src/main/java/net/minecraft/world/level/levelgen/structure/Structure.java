// Stand-in for Minecraft's Structure; its id is its key in the server's structure registry (the real game can't be had here).
package net.minecraft.world.level.levelgen.structure;
public class Structure {
}
