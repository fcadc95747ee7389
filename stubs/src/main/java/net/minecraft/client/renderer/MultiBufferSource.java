// Stand-in for Minecraft's MultiBufferSource (the real game can't be had here).
package net.minecraft.client.renderer;
import com.mojang.blaze3d.vertex.VertexConsumer;
public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);
}
