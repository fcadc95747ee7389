// Stand-in for Forge's ModConfig (the real Forge can't be had here).
package net.minecraftforge.fml.config;
import java.nio.file.Path;
import java.util.*;
import net.minecraftforge.common.ForgeConfigSpec;
public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER }
    private static final List<ModConfig> CONFIGS = new ArrayList<>();
    private final Type type;
    private final ForgeConfigSpec spec;
    private final String modId;
    public ModConfig(Type type, ForgeConfigSpec spec, String modId) { this.type = type; this.spec = spec; this.modId = modId; }
    public static synchronized void register(ModConfig config) { CONFIGS.add(config); }
    public static synchronized List<ModConfig> all() { return List.copyOf(CONFIGS); }
    public Type getType() { return type; }
    public ForgeConfigSpec getSpec() { return spec; }
    public String getFileName() { return modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"; }
    /** Loads (creating or correcting) this config's TOML file in the given folder. */
    public void load(Path configDir) { spec.load(configDir.resolve(getFileName())); }
}
