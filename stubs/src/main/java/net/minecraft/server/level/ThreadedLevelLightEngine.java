// Stand-in for Minecraft's ThreadedLevelLightEngine; light is not rebuilt (the real game can't be had here).
package net.minecraft.server.level;
import java.util.concurrent.CompletableFuture;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.lighting.LevelLightEngine;
public class ThreadedLevelLightEngine extends LevelLightEngine {
    public CompletableFuture<ChunkAccess> m_9353_(ChunkAccess chunk, boolean lit) { chunk.m_8094_(true); return CompletableFuture.completedFuture(chunk); }
}
