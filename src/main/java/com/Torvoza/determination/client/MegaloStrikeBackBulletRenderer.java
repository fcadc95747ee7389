package com.Torvoza.determination.client;

import com.Torvoza.determination.entity.MegaloStrikeBackBulletEntity;
import com.Torvoza.determination.entity.ModEntities;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Renders the Megalo strike-back bullet without a model: two tumbling cubes, an opaque
 * white core inside a larger translucent halo.
 */
@Mod.EventBusSubscriber(modid = "determination", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class MegaloStrikeBackBulletRenderer extends EntityRenderer<MegaloStrikeBackBulletEntity> {
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("determination", "textures/gui/megalo_strike_back_bullet.png");

    /** Side length of the solid core, in blocks. */
    private static final float CORE = 0.28F;
    /** Side length of the translucent halo around the core, in blocks. */
    private static final float HALO = 0.52F;
    /** Alpha of the halo cube. */
    private static final float HALO_ALPHA = 0.22F;
    /** Degrees per tick of the continuous tumble. */
    private static final float SPIN_PER_TICK = 13.0F;

    public MegaloStrikeBackBulletRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @SubscribeEvent
    public static void registerRenderers(final EntityRenderersEvent.RegisterRenderers event) {
        // Registered on the mod bus on the client only. The constructor reference matches the
        // provider signature.
        event.registerEntityRenderer(ModEntities.MEGALO_STRIKE_BACK_BULLET.get(), MegaloStrikeBackBulletRenderer::new);
    }

    @Override
    public ResourceLocation m_5478_(final MegaloStrikeBackBulletEntity entity) {
        return TEXTURE;
    }

    @Override
    public void m_7392_(final MegaloStrikeBackBulletEntity entity, final float entityYaw, final float partialTick,
                        final PoseStack pose, final MultiBufferSource buffers, final int packedLight) {
        // Tumble around Y, and around X at a slower rate, driven by the entity's age.
        VertexConsumer vc = buffers.m_6299_(Shards.BULLET_TYPE);
        pose.m_85836_();
        // Age plus partial tick keeps the spin smooth between ticks. At age 10 and partial tick
        // 0.5 it is 136.5 degrees.
        float spin = (entity.f_19797_ + partialTick) * SPIN_PER_TICK;
        pose.m_252781_(Axis.f_252436_.m_252977_(spin));
        // The X turn runs at 0.7 of the Y angle (95.55 degrees in the example above), so the two
        // axes drift apart instead of turning in lockstep.
        pose.m_252781_(Axis.f_252529_.m_252977_(spin * 0.7F));

        // Taken after both rotations, so the core and the halo share one orientation and stay
        // nested.
        Matrix4f mat = pose.m_85850_().m_252922_();
        // Opaque white core, then the larger translucent halo around it.
        cube(vc, mat, 1.0F, 1.0F, 1.0F, 1.0F, CORE);
        // The halo is 0.24 wider, so it reaches 0.12 past the core on every side. Both cubes go
        // into the same buffer.
        cube(vc, mat, 1.0F, 1.0F, 1.0F, HALO_ALPHA, HALO);
        pose.m_85849_();
    }

    /** A cube of side {@code size}, centred on the local origin; six quads. */
    private static void cube(final VertexConsumer vc, final Matrix4f mat,
                             final float r, final float g, final float b, final float a, final float size) {
        // Corners sit at plus or minus h. For the core that is 0.14.
        float h = size / 2.0F;
        // -Z, +Z
        quad(vc, mat, r, g, b, a, -h, -h, -h, h, -h, -h, h, h, -h, -h, h, -h);
        quad(vc, mat, r, g, b, a, -h, -h, h, h, -h, h, h, h, h, -h, h, h);
        // -X, +X
        quad(vc, mat, r, g, b, a, -h, -h, -h, -h, -h, h, -h, h, h, -h, h, -h);
        quad(vc, mat, r, g, b, a, h, -h, -h, h, -h, h, h, h, h, h, h, -h);
        // -Y, +Y
        quad(vc, mat, r, g, b, a, -h, -h, -h, h, -h, -h, h, -h, h, -h, -h, h);
        quad(vc, mat, r, g, b, a, -h, h, -h, h, h, -h, h, h, h, -h, h, h);
    }

    private static void quad(final VertexConsumer vc, final Matrix4f mat,
                             final float r, final float g, final float b, final float a,
                             final float x0, final float y0, final float z0,
                             final float x1, final float y1, final float z1,
                             final float x2, final float y2, final float z2,
                             final float x3, final float y3, final float z3) {
        // The render type is built in QUADS mode, so every four vertices close one face. Each quad
        // must emit exactly four vertices, in order around its edge.
        vc.m_252986_(mat, x0, y0, z0).m_85950_(r, g, b, a).m_5752_();
        vc.m_252986_(mat, x1, y1, z1).m_85950_(r, g, b, a).m_5752_();
        vc.m_252986_(mat, x2, y2, z2).m_85950_(r, g, b, a).m_5752_();
        vc.m_252986_(mat, x3, y3, z3).m_85950_(r, g, b, a).m_5752_();
    }

    /** Subclasses RenderStateShard only to reach its protected state shards. */
    private static final class Shards extends RenderStateShard {
        private Shards() {
            // Never called. The null arguments only satisfy the superclass constructor, since the
            // class exists just for static access to the shards.
            super(null, null, null);
        }

        /** Position-colour quads with translucent blending; no texture is sampled. */
        static final RenderType BULLET_TYPE = RenderType.m_173215_("determination_megalo_strike_back_bullet",
                DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS, 256, false, true,
                RenderType.CompositeState.m_110628_()
                        .m_173292_(Shards.f_173104_)
                        .m_110685_(Shards.f_110139_)
                        .m_110661_(Shards.f_110110_)
                        .m_110687_(Shards.f_110115_)
                        .m_110691_(false));
    }
}
