// Stand-in for Minecraft's IOWorker: one NBT file per chunk, read and written in queue order on one thread (the real game can't be had here).
package net.minecraft.world.level.chunk.storage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.ChunkPos;
public class IOWorker implements AutoCloseable {
    private final Path dir;
    private final ExecutorService thread;
    public IOWorker(Path dir, String name) {
        this.dir = dir;
        this.thread = Executors.newSingleThreadExecutor(r -> { Thread t = new Thread(r, "IOWorker-" + name); t.setDaemon(true); return t; });
    }
    /**
     * Each chunk gets its own file named c.<x>.<z>.nbt directly under dir, whereas Minecraft packs
     * many chunks into each region file.
     */
    private File file(ChunkPos pos) { return dir.resolve("c." + pos.f_45578_ + "." + pos.f_45579_ + ".nbt").toFile(); }
    public CompletableFuture<Optional<CompoundTag>> m_156587_(ChunkPos pos) {
        return CompletableFuture.supplyAsync(() -> {
            File f = file(pos);
            if (!f.isFile()) return Optional.empty();
            try { return Optional.of(NbtIo.m_128937_(f)); } catch (IOException e) { throw new RuntimeException("Failed to read chunk " + pos, e); }
        }, thread);
    }
    public CompletableFuture<Void> m_63538_(ChunkPos pos, CompoundTag tag) {
        CompoundTag copy = tag == null ? null : tag.m_6426_();
        return CompletableFuture.runAsync(() -> {
            File f = file(pos);
            try {
                if (copy == null) Files.deleteIfExists(f.toPath());
                else { Files.createDirectories(dir); NbtIo.m_128944_(copy, f); }
            } catch (IOException e) { throw new RuntimeException("Failed to store chunk " + pos, e); }
        }, thread);
    }
    public void close() {
        thread.shutdown();
        try { thread.awaitTermination(1, TimeUnit.MINUTES); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }
}
