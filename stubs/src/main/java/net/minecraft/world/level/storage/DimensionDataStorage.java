// Stand-in for Minecraft's DimensionDataStorage: saved data files under a level's data folder (the real game can't be had here).
package net.minecraft.world.level.storage;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    private final File dataFolder;
    public DimensionDataStorage(File dataFolder) { this.dataFolder = dataFolder; }
    private File file(String name) { return new File(dataFolder, name + ".dat"); }
    @SuppressWarnings("unchecked")
    public synchronized <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            File f = file(name);
            if (f.isFile()) {
                // The tag is handed to load as read, with no data fixing, which Minecraft applies
                // to saved data on load.
                try { data = load.apply(NbtIo.m_128937_(f).m_128469_("data")); } catch (Exception e) { System.err.println("Error loading saved data: " + name + ": " + e); }
            }
            if (data == null) data = create.get();
            cache.put(name, data);
        }
        return (T) data;
    }
    public synchronized void m_78151_() { cache.forEach((name, data) -> data.m_77757_(file(name))); }
}
