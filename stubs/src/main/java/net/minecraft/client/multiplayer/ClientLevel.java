// Stand-in for Minecraft's ClientLevel (the real game can't be had here): the client's copies of tracked entities, by server id.
package net.minecraft.client.multiplayer;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.storage.LevelData;
public class ClientLevel extends Level {
    private final Int2ObjectOpenHashMap<Entity> byId = new Int2ObjectOpenHashMap<>();
    public ClientLevel(ResourceKey<Level> dimension, LevelData levelData, RegistryAccess registryAccess, Holder<Biome> biome) {
        super(dimension, true, levelData, registryAccess, biome);
    }
    /** Tracks an entity under the id the server gave it; a discarded entity drops out. */
    public void m_104627_(int id, Entity entity) { byId.put(id, entity); entities.put(entity.m_20148_(), entity); }
    public Entity m_6815_(int id) {
        Entity e = byId.get(id);
        return e == null || e.m_213877_() ? null : e;
    }
}
