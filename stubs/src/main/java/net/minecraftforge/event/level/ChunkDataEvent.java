// Stand-in for Forge's ChunkDataEvent (the real one can't be had here).
package net.minecraftforge.event.level;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkAccess;
public class ChunkDataEvent extends ChunkEvent {
    public ChunkDataEvent(ChunkAccess chunk, Level level) { super(chunk, level); }
    public static class Save extends ChunkDataEvent {
        public Save(ChunkAccess chunk, Level level) { super(chunk, level); }
    }
}
