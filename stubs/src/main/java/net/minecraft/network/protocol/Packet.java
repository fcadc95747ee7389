// Stand-in for Minecraft's Packet (the real game can't be had here).
package net.minecraft.network.protocol;
public interface Packet<T> {
}
