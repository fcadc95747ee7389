// Stand-in for Minecraft's EntityPersistentStorage (the real game can't be had here).
package net.minecraft.world.level.entity;
import java.util.concurrent.CompletableFuture;
import net.minecraft.world.level.ChunkPos;
public interface EntityPersistentStorage<T> {
    CompletableFuture<ChunkEntities<T>> loadEntities(ChunkPos pos);
    void storeEntities(ChunkEntities<T> entities);
}
