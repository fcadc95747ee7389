// Stand-in for Minecraft's SavedData (the real game can't be had here).
package net.minecraft.world.level.saveddata;
import java.io.File;
import java.io.IOException;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
public abstract class SavedData {
    private boolean dirty;
    public abstract CompoundTag m_7176_(CompoundTag tag);
    public void m_77762_() { dirty = true; }
    public void m_77757_(File file) {
        if (!dirty) return;
        CompoundTag root = new CompoundTag();
        // Minecraft also writes a DataVersion tag beside data; this stub does not.
        root.m_128365_("data", m_7176_(new CompoundTag()));
        try { file.getParentFile().mkdirs(); NbtIo.m_128944_(root, file); } catch (IOException e) { System.err.println("Could not save data " + this + ": " + e); }
        dirty = false;
    }
}
