// Stand-in for Minecraft's EntityDataSerializer (the real game can't be had here).
package net.minecraft.network.syncher;
import net.minecraft.network.FriendlyByteBuf;
public interface EntityDataSerializer<T> {
    void m_6856_(FriendlyByteBuf buf, T value);
    T m_6709_(FriendlyByteBuf buf);
}
