// Stand-in for Minecraft's SimpleParticleType (the real game can't be had here).
package net.minecraft.core.particles;
public class SimpleParticleType implements ParticleOptions {
    private final String id;
    public SimpleParticleType(String id) { this.id = id; }
    public String toString() { return id; }
}
