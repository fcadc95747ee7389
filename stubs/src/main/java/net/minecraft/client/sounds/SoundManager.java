// Stand-in for Minecraft's SoundManager (the real game can't be had here): plays by printing, knows ids from sounds.json.
package net.minecraft.client.sounds;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
/**
 * Each lookup rereads one classpath sounds.json rather than loaded resources, and any error gives
 * null.
 */
public class SoundManager {
    public void m_120367_(SoundInstance sound) { System.out.println("[sound] " + sound.m_7904_()); }
    public WeighedSoundEvents m_120384_(ResourceLocation id) {
        String[] nsPath = id.toString().split(":", 2);
        try (InputStream in = SoundManager.class.getResourceAsStream("/assets/" + nsPath[0] + "/sounds.json")) {
            if (in == null) return null;
            JsonObject sounds = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return sounds.has(nsPath[1]) ? new WeighedSoundEvents(id) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
