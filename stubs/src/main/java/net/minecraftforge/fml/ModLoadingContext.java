// Stand-in for Forge's ModLoadingContext (the real Forge can't be had here).
package net.minecraftforge.fml;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    public static ModLoadingContext get() { return INSTANCE; }
    /** The mod id is read from the @Mod annotation of the calling class. */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        Class<?> caller = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass();
        Mod mod = caller.getAnnotation(Mod.class);
        if (mod == null) throw new IllegalStateException("registerConfig called outside an @Mod class: " + caller.getName());
        ModConfig.register(new ModConfig(type, spec, mod.value()));
    }
}
