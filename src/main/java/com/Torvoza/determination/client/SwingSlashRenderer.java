/*
 * Draws the swing-slash entity as a flat-coloured, blocky trail built from hard-coded boxes,
 * changing to the next group of boxes every 140 ms of the entity's age until 700 ms. m_7392_ takes
 * a buffer for the private slash render type, rotates the pose and passes the current matrix to
 * renderTrail. renderTrail picks the single slot for the current time, emitBox turns each box into
 * six faces, and quad writes four coloured vertices per face. Every box is re-centred on one
 * shared centre, worked out once in a static block, so all slots turn about the same point.
 */
package com.Torvoza.determination.client;

import com.Torvoza.determination.entity.ModEntities;
import com.Torvoza.determination.entity.SwingSlashEntity;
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
 * 挥刀斩痕渲染：走实体渲染链路，按实体存在时间分槽依次显示一组轴对齐箱子。
 * 整块 PoseStack 先绕 Y 轴转 {@code 180 - swingYaw}，再绕 X 轴转 {@code -swingPitch}，
 * 使斩痕朝向挥刀方向。
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT, modid = "determination")
public final class SwingSlashRenderer extends EntityRenderer<SwingSlashEntity> {

    /**
     * Returned by m_5478_, but the vertices written below carry only position and colour, with no
     * texture coordinates.
     */
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "determination", "textures/gui/swing_slash.png");

    private static final float SCALE = 1.0f;
    /** 1 像素 = 1/16 方块。 */
    private static final float UNIT = 0.0625f;

    // 每个槽位是一组轴对齐箱子，像素坐标 {x0, y0, z0, x1, y1, z1}；按时间依次显示一槽。
    private static final int[][][] EDGE_BOXES = {
            { {7,31,1, 8,32,2}, {6,29,0, 7,31,1} },
            { {6,21,0, 7,29,1}, {7,24,1, 8,32,2} },
            { {6,11,0, 7,29,1}, {5,16,-1,6,23,0}, {7,24,1, 8,32,2} },
            { {6,4, 0, 7,29,1}, {5,11,-1,6,23,0}, {7,30,1, 8,32,2},
              {7,1, 1, 8,13,2}, {8,0, 2, 9,1, 3} },
            { {6,3, 0, 7,11,1}, {5,6,-1,6,13,0}, {6,15,0,7,16,1},
              {7,1,1, 8,7,2}, {8,1,2,9,3,3},
              {9,0,3,10,2,4}, {10,1,4,11,2,5}, {11,2,5,12,3,6} },
    };

    /** 全模型参考点：所有箱子 AABB 的中心，顶点按这个点平移到模型原点。 */
    private static final float CENTER_X, CENTER_Y, CENTER_Z;
    static {
        // 取全部槽位全部箱子的 AABB
        float mnx = Float.MAX_VALUE, mny = Float.MAX_VALUE, mnz = Float.MAX_VALUE;
        float mxx = -Float.MAX_VALUE, mxy = -Float.MAX_VALUE, mxz = -Float.MAX_VALUE;
        // This works because EDGE_BOXES is declared above this block, and static initialisers run
        // in textual order.
        for (int[][] eBoxes : EDGE_BOXES) {
            for (int[] b : eBoxes) {
                // For the shown data this gives x from 5 to 12, y from 0 to 32 and z from -1 to 6.
                mnx = Math.min(mnx, Math.min(b[0], b[3])); mxx = Math.max(mxx, Math.max(b[0], b[3]));
                mny = Math.min(mny, Math.min(b[1], b[4])); mxy = Math.max(mxy, Math.max(b[1], b[4]));
                mnz = Math.min(mnz, Math.min(b[2], b[5])); mxz = Math.max(mxz, Math.max(b[2], b[5]));
            }
        }
        // So the centre is (8.5, 16, 2.5) in pixels.
        CENTER_X = (mnx + mxx) / 2f;
        CENTER_Y = (mny + mxy) / 2f;
        CENTER_Z = (mnz + mxz) / 2f;
    }

    /** 槽位起始间隔（毫秒）。 */
    private static final long STAGGER = 140L;
    /** 单槽显示时长（毫秒）：与 STAGGER 等长，槽 i 在 [i*140, (i+1)*140) 区间显示。 */
    private static final long SLOT_MILLIS = 140L;
    /** 刃身色：红色或白色。 */
    private static final float RED_R = 1.0f, RED_G = 0.3137255f, RED_B = 0.3137255f;
    /**
     * Used for all three channels when the entity is not red.
     */
    private static final float WHITE = 0.972549f;
    /** 统一不透明。 */
    private static final float FULL_ALPHA = 1.0f;

    public SwingSlashRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The constructor reference serves as the renderer factory for ModEntities.SWING_SLASH.
        event.registerEntityRenderer(ModEntities.SWING_SLASH.get(), SwingSlashRenderer::new);
    }

    @Override
    public ResourceLocation m_5478_(SwingSlashEntity entity) {
        return TEXTURE;
    }

    @Override
    public void m_7392_(SwingSlashEntity entity, float entityYaw, float partialTick,
                        PoseStack pose, MultiBufferSource buffers, int packedLight) {
        // Vertices in this buffer get only position and colour, so no light value is applied to
        // the trail.
        VertexConsumer vc = buffers.m_6299_(Shards.SLASH_TYPE);

        // The matching pop below undoes both rotations, so they don't carry over into
        // whatever is rendered next.
        pose.m_85836_();
        // 先绕 Y 轴转 180 - swingYaw，再绕 X 轴转 -swingPitch
        pose.m_252781_(com.mojang.math.Axis.f_252436_.m_252977_(180f - entity.swingYaw()));
        // Applied after the Y rotation in the same pose, so the pitch tilt happens in the frame
        // the yaw has already turned.
        pose.m_252781_(com.mojang.math.Axis.f_252529_.m_252977_(-entity.swingPitch()));
        // Must run between the two pose calls so that its matrix includes both rotations.
        renderTrail(entity, partialTick, pose, vc);
        pose.m_85849_();
    }

    private static void renderTrail(SwingSlashEntity entity, float partialTick,
                                    PoseStack pose, VertexConsumer vc) {
        // Age in milliseconds at 50 ms per unit of f_19797_, with partialTick for smooth timing
        // between units; for example, f_19797_ = 6 and partialTick = 0.5 give 325 ms, which falls
        // in slot 2 (280 to 420 ms).
        float tMs = (entity.f_19797_ + partialTick) * 50f;
        if (tMs < 0) return;
        // 700 is five slots of 140 ms, the end of the last slot, so from then on nothing is drawn.
        if (tMs >= 700f) return;

        // All three channels switch together, so each frame uses one colour for the whole trail.
        float r = entity.isRed() ? RED_R : WHITE;
        float g = entity.isRed() ? RED_G : WHITE;
        float b = entity.isRed() ? RED_B : WHITE;

        // Read once after the rotations, so every vertex in this frame uses the same transform.
        Matrix4f mat = pose.m_85850_().m_252922_();

        // 只画当前时间落入的槽位
        for (int slot = 0; slot < EDGE_BOXES.length; slot++) {
            // Because SLOT_MILLIS equals STAGGER, the half-open windows touch without overlapping,
            // so at most one slot draws per frame; changing either constant alone could show two
            // slots at once or leave gaps.
            long slotBegin = slot * STAGGER;
            long slotEnd   = slotBegin + SLOT_MILLIS;
            if (tMs < slotBegin || tMs >= slotEnd) continue;
            for (int[] box : EDGE_BOXES[slot]) {
                emitBox(vc, mat, r, g, b, FULL_ALPHA, box[0], box[1], box[2], box[3], box[4], box[5]);
            }
        }
    }

    /** 发射一个轴对齐长方体（6 面）。像素坐标减去中心点后乘 UNIT 换成方块单位。 */
    private static void emitBox(VertexConsumer vc, Matrix4f mat,
                                float r, float g, float b, float a,
                                float x0, float y0, float z0,
                                float x1, float y1, float z1) {
        // For example, box {7,31,1, 8,32,2} spans X from (7-8.5)*0.0625 = -0.09375 to -0.03125, Y
        // from 0.9375 to 1.0 and Z from -0.09375 to -0.03125 blocks.
        float X0 = (x0 - CENTER_X) * UNIT;
        float Y0 = (y0 - CENTER_Y) * UNIT;
        float Z0 = (z0 - CENTER_Z) * UNIT;
        float X1 = (x1 - CENTER_X) * UNIT;
        float Y1 = (y1 - CENTER_Y) * UNIT;
        float Z1 = (z1 - CENTER_Z) * UNIT;

        // ── Z=Z0 面 ──
        quad(vc, mat, r, g, b, a,
                X0, Y0, Z0,  X1, Y0, Z0,  X1, Y1, Z0,  X0, Y1, Z0);
        // ── Z=Z1 面 ──
        quad(vc, mat, r, g, b, a,
                X0, Y0, Z1,  X1, Y0, Z1,  X1, Y1, Z1,  X0, Y1, Z1);
        // ── X=X0 面 ──
        quad(vc, mat, r, g, b, a,
                X0, Y0, Z0,  X0, Y0, Z1,  X0, Y1, Z1,  X0, Y1, Z0);
        // ── X=X1 面 ──
        quad(vc, mat, r, g, b, a,
                X1, Y0, Z0,  X1, Y0, Z1,  X1, Y1, Z1,  X1, Y1, Z0);
        // ── Y=Y0 面 ──
        quad(vc, mat, r, g, b, a,
                X0, Y0, Z0,  X1, Y0, Z0,  X1, Y0, Z1,  X0, Y0, Z1);
        // ── Y=Y1 面 ──
        quad(vc, mat, r, g, b, a,
                X0, Y1, Z0,  X1, Y1, Z0,  X1, Y1, Z1,  X0, Y1, Z1);
    }

    /** 单个四边形（4 顶点）。 */
    private static void quad(VertexConsumer vc, Matrix4f mat,
                             float r, float g, float b, float a,
                             float x0, float y0, float z0,
                             float x1, float y1, float z1,
                             float x2, float y2, float z2,
                             float x3, float y3, float z3) {
        // Each vertex gets its position through mat and the same RGBA colour; the four are given
        // in order around the face because the render type's QUADS mode groups every four vertices
        // into one face.
        vc.m_252986_(mat, x0, y0, z0).m_85950_(r, g, b, a).m_5752_();
        vc.m_252986_(mat, x1, y1, z1).m_85950_(r, g, b, a).m_5752_();
        vc.m_252986_(mat, x2, y2, z2).m_85950_(r, g, b, a).m_5752_();
        vc.m_252986_(mat, x3, y3, z3).m_85950_(r, g, b, a).m_5752_();
    }

    /**
     * 挥刀斩痕渲染类型：position_color 着色器 + quads，半透明混合、无背面剔除、只写颜色不写深度。
     */
    private static final class Shards extends RenderStateShard {
        /**
         * Private and not called here; the subclass gives access to RenderStateShard's shard
         * constants, and only the static SLASH_TYPE is used.
         */
        private Shards() {
            super(null, null, null);
        }

        /**
         * Built once, when Shards is first initialised, which happens on the first access to
         * SLASH_TYPE in m_7392_.
         */
        static final RenderType SLASH_TYPE = RenderType.m_173215_(
                "determination_slash",
                DefaultVertexFormat.f_85815_,
                VertexFormat.Mode.QUADS,
                1024,
                false,
                true,
                RenderType.CompositeState.m_110628_()
                        .m_173292_(RenderStateShard.f_173104_)
                        .m_110685_(RenderStateShard.f_110139_)
                        .m_110661_(RenderStateShard.f_110110_)
                        .m_110687_(RenderStateShard.f_110115_)
                        .m_110691_(false)
        );
    }
}
