// Stand-in for Minecraft's Options (the real game can't be had here).
package net.minecraft.client;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.sounds.SoundSource;
public class Options {
    public boolean f_92062_;
    public final KeyMapping f_92096_ = new KeyMapping("key.attack", true, 0);
    public final Map<SoundSource, Float> volumes = new HashMap<>();
    public float m_92147_(SoundSource source) { return volumes.getOrDefault(source, 1.0F); }
}
