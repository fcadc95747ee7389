// Stand-in for Minecraft's ClipContext (the real game can't be had here).
package net.minecraft.world.level;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
public class ClipContext {
    private final Vec3 from, to;
    final Block block;
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) { this.from = from; this.to = to; this.block = block; }
    public Vec3 m_45702_() { return from; }
    public Vec3 m_45693_() { return to; }
    public enum Block { COLLIDER, OUTLINE }
    public enum Fluid { NONE, ANY }
}
