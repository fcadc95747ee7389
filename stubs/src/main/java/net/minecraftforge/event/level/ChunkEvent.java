// Stand-in for Forge's ChunkEvent (the real one can't be had here).
package net.minecraftforge.event.level;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkAccess;
public class ChunkEvent extends net.minecraftforge.eventbus.api.Event {
    private final ChunkAccess chunk;
    private final Level level;
    public ChunkEvent(ChunkAccess chunk, Level level) { this.chunk = chunk; this.level = level; }
    public ChunkAccess getChunk() { return chunk; }
    public Level getLevel() { return level; }
    public static class Load extends ChunkEvent {
        private final boolean newChunk;
        public Load(ChunkAccess chunk, Level level, boolean newChunk) { super(chunk, level); this.newChunk = newChunk; }
        public boolean isNewChunk() { return newChunk; }
    }
    public static class Unload extends ChunkEvent {
        public Unload(ChunkAccess chunk, Level level) { super(chunk, level); }
    }
}
