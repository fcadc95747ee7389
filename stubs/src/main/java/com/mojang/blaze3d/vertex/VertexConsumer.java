// Stand-in for Minecraft's VertexConsumer (the real game can't be had here): counts finished vertices.
package com.mojang.blaze3d.vertex;
import org.joml.Matrix4f;
import org.joml.Vector3f;
public class VertexConsumer {
    public int vertices;
    public final Vector3f lastPos = new Vector3f();
    public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) { pose.transformPosition(x, y, z, lastPos); return this; }
    /**
     * Colour, UV, overlay, light and normal are discarded here; the game's consumers record them.
     */
    public VertexConsumer m_85950_(float r, float g, float b, float a) { return this; }
    public VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }
    public VertexConsumer m_7421_(float u, float v) { return this; }
    public VertexConsumer m_86008_(int overlay) { return this; }
    public VertexConsumer m_85969_(int light) { return this; }
    public VertexConsumer m_5601_(float x, float y, float z) { return this; }
    public void m_5752_() { vertices++; }
}
