/*
 * Registers the save point renderer on the mod event bus, then each render call checks visibility,
 * centres the pose in the block, turns it with the camera and emits one textured quad from the
 * atlas sprite. The quad lies in the local XY plane, so the camera rotation applied before the
 * matrix is captured is what makes it face the viewer.
 */
package com.Torvoza.determination.client;

import com.Torvoza.determination.block.ModBlockEntities;
import com.Torvoza.determination.block.SavePointBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Draws the save point's icon as a camera-facing billboard, only when
 * {@link ClientDetermination#canSeeSavePoint()} allows it; otherwise nothing is drawn.
 */
@Mod.EventBusSubscriber(modid = "determination", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class SavePointRenderer implements BlockEntityRenderer<SavePointBlockEntity> {
    /**
     * A sprite name with no textures/ prefix or .png suffix, because it is resolved through the
     * texture atlas at render time rather than bound as a file.
     */
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("determination", "block/save_point");
    /**
     * Serves both as the offset to the block centre and as the quad's half side, giving a quad one
     * block wide centred on the block.
     */
    private static final float HALF = 0.5F;

    public SavePointRenderer(final BlockEntityRendererProvider.Context context) {
    }

    @SubscribeEvent
    public static void registerRenderers(final EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(ModBlockEntities.SAVE_POINT.get(), SavePointRenderer::new);
    }

    @Override
    public void m_6922_(final SavePointBlockEntity blockEntity, final float partialTick, final PoseStack poseStack,
                        final MultiBufferSource bufferSource, final int packedLight, final int packedOverlay) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (!ClientDetermination.canSeeSavePoint()) {
            return;
        }
        TextureAtlasSprite sprite = minecraft.m_91258_(TextureAtlas.f_118259_).apply(TEXTURE);
        poseStack.m_85836_();
        poseStack.m_85837_(HALF, HALF, HALF);
        // The translation must come first so this rotation pivots about the block centre rather
        // than its corner.
        poseStack.m_252781_(minecraft.m_91290_().m_253208_());
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        VertexConsumer buffer = bufferSource.m_6299_(RenderType.m_110473_(TextureAtlas.f_118259_));
        // Texture coordinates come from the sprite's sub-rectangle of the atlas, so they stay
        // correct wherever the sprite is stitched.
        float u0 = sprite.m_118409_();
        float u1 = sprite.m_118410_();
        float v0 = sprite.m_118411_();
        float v1 = sprite.m_118412_();
        // Full brightness so the icon stays visible regardless of the surrounding light level.
        vertex(buffer, pose, -HALF, -HALF, u0, v1, packedOverlay);
        vertex(buffer, pose, HALF, -HALF, u1, v1, packedOverlay);
        vertex(buffer, pose, HALF, HALF, u1, v0, packedOverlay);
        vertex(buffer, pose, -HALF, HALF, u0, v0, packedOverlay);
        poseStack.m_85849_();
    }

    private static void vertex(final VertexConsumer buffer, final Matrix4f pose, final float x, final float y,
                               final float u, final float v, final int packedOverlay) {
        // Elements are written in the vertex format's order; 0xF000F0 sets block and sky light to
        // 15 each, and the +Z normal matches the quad's local facing.
        buffer.m_252986_(pose, x, y, 0.0F)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(u, v)
                .m_86008_(packedOverlay)
                .m_85969_(0xF000F0)
                .m_5601_(0.0F, 0.0F, 1.0F)
                .m_5752_();
    }
}
