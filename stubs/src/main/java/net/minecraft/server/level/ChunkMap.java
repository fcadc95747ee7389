// Stand-in for Minecraft's ChunkMap: the level's chunk files and who watches a chunk (the real game can't be had here).
package net.minecraft.server.level;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.storage.ChunkStorage;
public class ChunkMap extends ChunkStorage {
    public static final int VIEW_DISTANCE = 10;
    private final ServerLevel level;
    public ChunkMap(ServerLevel level, Path regionDir) { super(regionDir); this.level = level; }
    public List<ServerPlayer> m_183262_(ChunkPos pos, boolean boundaryOnly) {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer p : level.m_6907_()) {
            ChunkPos at = p.m_146902_();
            int d = Math.max(Math.abs(at.f_45578_ - pos.f_45578_), Math.abs(at.f_45579_ - pos.f_45579_));
            if (boundaryOnly ? d == VIEW_DISTANCE : d <= VIEW_DISTANCE) out.add(p);
        }
        return out;
    }
}
