// Stand-in for Minecraft's InteractionResult (the real game can't be had here).
package net.minecraft.world;
public enum InteractionResult {
    SUCCESS, CONSUME, PASS, FAIL
}
