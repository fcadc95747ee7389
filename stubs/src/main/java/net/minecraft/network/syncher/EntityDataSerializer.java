// Stand-in for Minecraft's EntityDataSerializer (the real game can't be had here): names a data value's type.
package net.minecraft.network.syncher;
public interface EntityDataSerializer<T> {
}
