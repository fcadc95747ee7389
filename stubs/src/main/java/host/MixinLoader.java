// Stand-in for Forge's transforming class loader (the real mod launcher can't be had here): runs the real Mixin library over the game's and the mod's classes.
package host;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/**
 * Child-first for the classes of this build (the stand-in, the mod, the host), each passed through the
 * mixin transformer; libraries, the JDK and this bootstrap come from the parent. One per JVM, as the
 * transformer is.
 */
public final class MixinLoader extends ClassLoader {
    private static final String[] PARENT_FIRST = {"host.Main", "host.MixinLoader", "host.MixinHostService", "host.MixinHostProperties"};
    private static MixinLoader instance;
    private final IMixinTransformer transformer;

    private MixinLoader(ClassLoader parent, IMixinTransformer transformer) {
        super("mixin", parent);
        this.transformer = transformer;
    }

    public static synchronized ClassLoader boot() {
        if (instance == null) {
            MixinBootstrap.init();
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            Mixins.addConfiguration("determination.mixins.json");
            MixinHostService service = (MixinHostService) MixinService.getService();
            service.enterDefaultPhase();
            instance = new MixinLoader(MixinLoader.class.getClassLoader(), service.createTransformer());
        }
        return instance;
    }

    private boolean ownsClass(String name) {
        for (String p : PARENT_FIRST) if (name.equals(p)) return false;
        URL url = getParent().getResource(name.replace('.', '/') + ".class");
        return url != null && "file".equals(url.getProtocol());
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                if (!ownsClass(name)) return super.loadClass(name, resolve);
                byte[] bytes;
                try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                    bytes = in.readAllBytes();
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                bytes = transformer.transformClassBytes(name, name, bytes);
                c = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }
}
