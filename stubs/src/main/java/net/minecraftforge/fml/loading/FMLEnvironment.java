// Stand-in for Forge's FMLEnvironment (the real Forge can't be had here).
package net.minecraftforge.fml.loading;
import net.minecraftforge.api.distmarker.Dist;
public class FMLEnvironment {
    /** The host is an integrated client+server, so CLIENT unless it says otherwise. */
    public static Dist dist = Dist.CLIENT;
}
