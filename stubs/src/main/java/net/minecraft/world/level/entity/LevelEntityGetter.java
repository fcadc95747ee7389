// Stand-in for Minecraft's LevelEntityGetter (the real game can't be had here).
package net.minecraft.world.level.entity;
public interface LevelEntityGetter<T> {
    Iterable<T> m_142273_();
}
