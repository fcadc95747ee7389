// Stand-in for Minecraft's DustParticleOptions (the real game can't be had here).
package net.minecraft.core.particles;
import org.joml.Vector3f;
public class DustParticleOptions implements ParticleOptions {
    private final Vector3f color;
    private final float scale;
    public DustParticleOptions(Vector3f color, float scale) { this.color = color; this.scale = scale; }
    public String toString() { return "dust " + color.x + " " + color.y + " " + color.z + " " + scale; }
}
