// Stand-in for Minecraft's ParticleTypes (the real game can't be had here).
package net.minecraft.core.particles;
public class ParticleTypes {
    public static final SimpleParticleType f_123797_ = new SimpleParticleType("minecraft:end_rod");
    public static final SimpleParticleType f_123813_ = new SimpleParticleType("minecraft:flash");
}
