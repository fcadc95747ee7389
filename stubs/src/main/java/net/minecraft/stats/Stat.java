// Stand-in for Minecraft's Stat (the real game can't be had here).
package net.minecraft.stats;
public class Stat<T> {
    private final StatType<T> type;
    private final T value;
    Stat(StatType<T> type, T value) { this.type = type; this.value = value; }
    public StatType<T> m_12859_() { return type; }
    public T m_12867_() { return value; }
    @Override public String toString() { return type.name + ":" + type.namer.apply(value); }
}
