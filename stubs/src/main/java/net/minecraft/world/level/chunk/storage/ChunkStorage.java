// Stand-in for Minecraft's ChunkStorage (the real game can't be had here).
package net.minecraft.world.level.chunk.storage;
import java.nio.file.Path;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.ChunkPos;
public class ChunkStorage implements AutoCloseable {
    protected final IOWorker worker;
    public ChunkStorage(Path dir) { worker = new IOWorker(dir, "chunk"); }
    public CompletableFuture<Optional<CompoundTag>> m_223454_(ChunkPos pos) { return worker.m_156587_(pos); }
    /**
     * Returns nothing here; the game hands back the write's future.
     */
    public void m_63502_(ChunkPos pos, CompoundTag tag) { worker.m_63538_(pos, tag); }
    public void close() { worker.close(); }
}
