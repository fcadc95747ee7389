// Stand-in for Minecraft's PoseStack (the real game can't be had here).
package com.mojang.blaze3d.vertex;
import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>(java.util.List.of(new Pose(new Matrix4f())));
    public void m_85836_() { stack.addLast(new Pose(new Matrix4f(last().pose))); }
    /**
     * Popping the last remaining pose throws here, while the game's PoseStack removes it without a
     * check.
     */
    public void m_85849_() { if (stack.size() > 1) stack.removeLast(); else throw new IllegalStateException("PoseStack underflow"); }
    public Pose m_85850_() { return last(); }
    private Pose last() { return stack.getLast(); }
    public void m_252781_(Quaternionf q) { last().pose.rotate(q); }
    public void m_85837_(double x, double y, double z) { m_252880_((float) x, (float) y, (float) z); }
    public void m_252880_(float x, float y, float z) { last().pose.translate(x, y, z); }
    public void m_85841_(float x, float y, float z) { last().pose.scale(x, y, z); }
    public static final class Pose {
        final Matrix4f pose;
        Pose(Matrix4f pose) { this.pose = pose; }
        public Matrix4f m_252922_() { return pose; }
    }
}
