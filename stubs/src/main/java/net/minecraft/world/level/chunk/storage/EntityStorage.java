// Stand-in for Minecraft's EntityStorage: a chunk's entities as one NBT file, through an IOWorker (the real game can't be had here).
package net.minecraft.world.level.chunk.storage;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.entity.ChunkEntities;
import net.minecraft.world.level.entity.EntityPersistentStorage;
public class EntityStorage implements EntityPersistentStorage<Entity>, AutoCloseable {
    private final ServerLevel level;
    private final IOWorker worker;
    public EntityStorage(ServerLevel level, Path dir) { this.level = level; this.worker = new IOWorker(dir, "entities"); }
    public CompletableFuture<ChunkEntities<Entity>> loadEntities(ChunkPos pos) {
        List<Entity> out = new ArrayList<>();
        // Blocks on the read with join and decodes on the caller's thread; the game chains the
        // decode asynchronously.
        worker.m_156587_(pos).join().ifPresent(t -> {
            ListTag list = t.m_128437_("Entities", 10);
            for (int i = 0; i < list.size(); i++) {
                Entity e = EntityType.m_20645_(list.m_128728_(i), level, x -> x);
                if (e != null) out.add(e);
            }
        });
        return CompletableFuture.completedFuture(new ChunkEntities<>(pos, out));
    }
    public void storeEntities(ChunkEntities<Entity> entities) {
        ChunkPos pos = entities.m_156791_();
        // Writes null for every empty chunk; the game skips chunks it already knows to be empty.
        if (entities.m_156793_()) { worker.m_63538_(pos, null); return; }
        ListTag list = new ListTag();
        entities.m_156792_().forEach(e -> {
            ResourceLocation id = EntityType.m_20613_(e.m_6095_());
            if (id == null) return;
            CompoundTag one = new CompoundTag();
            one.m_128359_("id", id.toString());
            list.add(e.m_20240_(one));
        });
        CompoundTag tag = new CompoundTag();
        tag.m_128385_("Position", new int[] {pos.f_45578_, pos.f_45579_});
        tag.m_128365_("Entities", list);
        worker.m_63538_(pos, tag);
    }
    public void close() { worker.close(); }
}
