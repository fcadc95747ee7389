// Stand-in for Minecraft's NBT Tag (the real game can't be had here).
package net.minecraft.nbt;
import java.io.DataOutput;
import java.io.IOException;
public interface Tag {
    byte m_7060_();
    void write(DataOutput out) throws IOException;
    Tag m_6426_();
    default String m_7916_() { return toString(); }
}
