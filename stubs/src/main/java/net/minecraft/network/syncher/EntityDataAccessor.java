// Stand-in for Minecraft's EntityDataAccessor (the real game can't be had here).
package net.minecraft.network.syncher;
public class EntityDataAccessor<T> {
    private final int id;
    public EntityDataAccessor(int id) { this.id = id; }
    public int m_135015_() { return id; }
    public boolean equals(Object o) { return o instanceof EntityDataAccessor<?> a && a.id == id; }
    public int hashCode() { return id; }
}
