// Stand-in for Minecraft's ChunkEntities (the real game can't be had here).
package net.minecraft.world.level.entity;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.world.level.ChunkPos;
public class ChunkEntities<T> {
    private final ChunkPos pos;
    private final List<T> entities;
    public ChunkEntities(ChunkPos pos, List<T> entities) { this.pos = pos; this.entities = entities; }
    public ChunkPos m_156791_() { return pos; }
    public Stream<T> m_156792_() { return entities.stream(); }
    public boolean m_156793_() { return entities.isEmpty(); }
}
