/*
 * Scans the mod's Java source with regexes and checks each key and sound it finds against the
 * resources on the test classpath. It also compares the mixin folder with the mixin config list
 * and checks mods.toml.
 */
package com.Torvoza.determination;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.jupiter.api.Test;

/** Every key and sound that the mod's code names is in the resources Forge reads from the jar. */
class ResourcesTest {
    /**
     * A relative path, so the tests must run with the project root as working directory.
     */
    private static final Path SRC = Path.of("src/main/java/com/Torvoza/determination");

    private static JsonObject json(String path) {
        return JsonParser.parseReader(new InputStreamReader(ResourcesTest.class.getResourceAsStream(path), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Each regex's first group is collected from every match in every .java file under SRC, with
     * duplicates kept.
     */
    private static List<String> found(String regex) throws Exception {
        List<String> out = new ArrayList<>();
        try (Stream<Path> files = Files.walk(SRC)) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
                Matcher m = Pattern.compile(regex).matcher(Files.readString(p));
                while (m.find()) out.add(m.group(1));
            }
        }
        return out;
    }

    @Test
    void everyTranslationKeyTheCodeUsesIsInEnUs() throws Exception {
        JsonObject lang = json("/assets/determination/lang/en_us.json");
        // Only the first argument of these calls is matched, and only when it is a plain string
        // literal.
        List<String> keys = new ArrayList<>(found("(?:m_237115_|m_237110_|lang)\\(\\s*\"([a-zA-Z_.]+)\""));
        for (String id : found("new Flavor\\(\"([a-z0-9_]+)\"")) keys.add("determination.save_point.flavor." + id);
        for (String id : found("\"(g_[a-z_]+)\"")) keys.add("determination.save_point.flavor." + id);
        for (String id : found("_FLAVOR = \"([a-z_]+)\"")) keys.add("determination.save_point.flavor." + id);
        for (String id : found("\\bITEMS\\.register\\(\"([a-z_]+)\"")) keys.add("item.determination." + id);
        for (String id : found("\\bENTITIES\\.register\\(\"([a-z_]+)\"")) keys.add("entity.determination." + id);
        // Drops literals ending in a dot, such as a prefix that the code completes at run time,
        // since no lang entry can match them.
        keys.removeIf(k -> k.endsWith("."));
        // A lower bound catches regexes that stop matching after the source changes and would
        // otherwise pass with nothing checked.
        assertTrue(keys.size() > 250, "keys found: " + keys.size());
        for (String key : keys) assertTrue(lang.has(key), "missing " + key);
        // Every flavor line must start with "* ", the prefix the save point screen draws as a
        // star.
        for (String key : lang.keySet()) if (key.startsWith("determination.save_point.flavor.")) assertTrue(lang.get(key).getAsString().startsWith("* "), key);
    }

    @Test
    void soundsMixinsAndModsTomlMatchTheCode() throws Exception {
        JsonObject sounds = json("/assets/determination/sounds.json");
        // Matches register calls whose only argument is a string, which gives the five sound
        // events LoadTest also counts.
        List<String> registered = found("register\\(\"([a-z_.]+)\"\\);");
        assertEquals(5, registered.size());
        for (String s : registered) assertTrue(sounds.has(s), "sound " + s);
        JsonObject mixins = json("/determination.mixins.json");
        List<String> listed = new ArrayList<>();
        mixins.getAsJsonArray("mixins").forEach(e -> listed.add(e.getAsString()));
        mixins.getAsJsonArray("client").forEach(e -> listed.add(e.getAsString()));
        try (Stream<Path> files = Files.list(SRC.resolve("mixin"))) {
            // The file names in the mixin folder, without .java, must equal the common and client
            // entries together, compared after sorting.
            assertEquals(files.map(p -> p.getFileName().toString().replace(".java", "")).sorted().toList(), listed.stream().sorted().toList());
        }
        String toml = new String(ResourcesTest.class.getResourceAsStream("/META-INF/mods.toml").readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(toml.contains("modId=\"determination\"") && toml.contains("config=\"determination.mixins.json\""));
    }
}
