// Stand-in for Minecraft's StatType (the real game can't be had here).
package net.minecraft.stats;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.Function;
/**
 * Names and parses values with the functions it is given, not through the game's registry.
 */
public class StatType<T> {
    final String name;
    final Function<T, String> namer;
    final Function<String, T> parser;
    private final Map<T, Stat<T>> stats = new IdentityHashMap<>();
    StatType(String name, Function<T, String> namer, Function<String, T> parser) { this.name = name; this.namer = namer; this.parser = parser; }
    public Stat<T> m_12902_(T value) { return stats.computeIfAbsent(value, v -> new Stat<>(this, v)); }
}
