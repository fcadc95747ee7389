// Stand-in for Minecraft's ComponentContents (the real game can't be had here).
package net.minecraft.network.chat;
public interface ComponentContents {
    String asString();
}
