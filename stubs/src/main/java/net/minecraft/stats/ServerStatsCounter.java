// Stand-in for Minecraft's ServerStatsCounter: a player's statistics, kept in a JSON file (the real game can't be had here).
package net.minecraft.stats;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
public class ServerStatsCounter {
    /**
     * Only these two stat types are read back from the file; the game reads every stat type and
     * first upgrades old files with its data fixer.
     */
    private static final List<StatType<?>> TYPES = List.of(Stats.f_12988_, Stats.f_12986_);
    private final Map<Stat<?>, Integer> values = new LinkedHashMap<>();
    private final File file;
    public ServerStatsCounter(MinecraftServer server, File file) {
        this.file = file;
        if (file.isFile()) {
            try {
                JsonObject stats = JsonParser.parseString(Files.readString(file.toPath())).getAsJsonObject().getAsJsonObject("stats");
                for (StatType<?> type : TYPES) if (stats != null && stats.has(type.name)) read(type, stats.getAsJsonObject(type.name));
            } catch (IOException | RuntimeException e) {
                System.err.println("Couldn't read statistics file " + file + ": " + e);
            }
        }
    }
    private <T> void read(StatType<T> type, JsonObject json) {
        for (String key : json.keySet()) {
            T value = type.parser.apply(key);
            if (value != null) values.put(type.m_12902_(value), json.get(key).getAsInt());
        }
    }
    public int m_13015_(Stat<?> stat) { return values.getOrDefault(stat, 0); }
    /**
     * No set of changed stats is kept here, unlike the game's counter, which marks each stat it
     * sets so it can be sent.
     */
    public void m_6085_(Player player, Stat<?> stat, int value) { values.put(stat, value); }
    public void m_12297_(Player player, Stat<?> stat, int amount) { m_6085_(player, stat, (int) Math.min((long) m_13015_(stat) + amount, Integer.MAX_VALUE)); }
    public void m_12818_() {
        JsonObject stats = new JsonObject();
        values.forEach((stat, v) -> {
            String type = stat.m_12859_().name;
            if (!stats.has(type)) stats.add(type, new JsonObject());
            stats.getAsJsonObject(type).addProperty(name(stat), v);
        });
        // No DataVersion entry is written next to "stats", unlike the file the game saves.
        JsonObject root = new JsonObject();
        root.add("stats", stats);
        try {
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            Files.writeString(file.toPath(), root.toString(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            System.err.println("Couldn't save stats to " + file + ": " + e);
        }
    }
    private static <T> String name(Stat<T> stat) { return stat.m_12859_().namer.apply(stat.m_12867_()); }
}
