// Stand-in for the game's launcher (the real Minecraft and Forge can't be had here): applies the mod's mixins, then starts the host.
package host;

import java.lang.reflect.InvocationTargetException;

/** Entry point: `Main [worldFolder] [--hardcore]`. Everything else runs inside the mixin-transforming loader. */
public final class Main {
    public static void main(String[] args) throws Throwable {
        ClassLoader loader = MixinLoader.boot();
        Thread.currentThread().setContextClassLoader(loader);
        try {
            Class.forName("host.Host", true, loader).getMethod("main", String[].class).invoke(null, (Object) args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
