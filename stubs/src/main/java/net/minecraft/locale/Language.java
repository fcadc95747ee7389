// Stand-in for Minecraft's Language: keys from the mod's en_us.json (the real game can't be had here).
package net.minecraft.locale;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
public class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();
    public static synchronized Language m_128107_() {
        if (instance == null) {
            instance = new Language();
            // Reads only this mod's English file, so game keys fall back to the caller's default;
            // the game's instance holds vanilla English.
            try (InputStream in = Language.class.getResourceAsStream("/assets/determination/lang/en_us.json")) {
                if (in != null) instance.entries.putAll(new Gson().<Map<String, String>>fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() {}.getType()));
            } catch (Exception e) {
                System.err.println("[lang] cannot read en_us.json: " + e);
            }
        }
        return instance;
    }
    public String m_118919_(String key, String fallback) { return entries.getOrDefault(key, fallback); }
}
