/*
 * While the local player holds the determination detector in either hand, finds the nearest living
 * entity along the look ray within 32 blocks, cut short at the first solid block. It then draws a
 * centred panel just below the middle of the screen with that entity's name and determination
 * value. onRenderGui runs after the GUI renders, and holdingDetector and findTarget gate it.
 * Nothing is drawn when there is no target or the target has no capability.
 */
package com.Torvoza.determination.client;

import com.Torvoza.determination.capability.DeterminationCapability;
import com.Torvoza.determination.item.ModItems;

import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "determination", value = Dist.CLIENT)
public final class DetectorHud {

    private static final double RANGE = 32;

    /**
     * Amount each candidate's bounding box is grown before the exact ray test, which widens the
     * pick area around small entities.
     */
    private static final double PICK_PAD = 0.35;

    /**
     * Colours are ARGB: the panel background is nearly opaque (alpha F0), and the border and text
     * colours are fully opaque.
     */
    private static final int PANEL_BG     = 0xF0100010;
    private static final int PANEL_BORDER = 0xFF5000A0;
    private static final int COLOR_NAME   = 0xFFFFFFFF;
    private static final int COLOR_TEXT   = 0xFFB8B8B8;

    private DetectorHud() {}

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        if (player == null || mc.f_91073_ == null || mc.f_91066_.f_92062_) return;
        if (!holdingDetector(player)) return;

        Entity target = findTarget(player);
        if (target == null) return;

        DeterminationCapability.get(target).ifPresent(det -> {
            GuiGraphics gg = event.getGuiGraphics();
            Font font = mc.f_91062_;

            Component name = target.m_5446_();
            Component readout = Component.m_237110_("determination.detector.readout",
                    Component.m_237113_(Integer.toString(det.getDetermination()))
                            .m_130940_(ChatFormatting.AQUA));

            // The panel is as wide as the longer of the two lines; x centres that width
            // horizontally, and y starts 14 pixels below the vertical middle.
            int width = Math.max(font.m_92852_(name), font.m_92852_(readout));
            int x = (gg.m_280182_() - width) / 2;
            int y = gg.m_280206_() / 2 + 14;

            // The background runs from 5 pixels above y to 22 below it, with 6 pixels of side
            // padding. One-pixel border strips are then drawn over its top and bottom edges.
            gg.m_280509_(x - 6, y - 5, x + width + 6, y + 22, PANEL_BG);
            gg.m_280509_(x - 6, y - 5, x + width + 6, y - 4, PANEL_BORDER);
            gg.m_280509_(x - 6, y + 21, x + width + 6, y + 22, PANEL_BORDER);

            gg.m_280430_(font, name, x, y, COLOR_NAME);
            gg.m_280430_(font, readout, x, y + 10, COLOR_TEXT);
        });
    }

    private static boolean holdingDetector(Player player) {
        return player.m_21205_().m_150930_(ModItems.DETERMINATION_DETECTOR.get())
                || player.m_21206_().m_150930_(ModItems.DETERMINATION_DETECTOR.get());
    }

    private static Entity findTarget(Player player) {
        Level level = player.m_9236_();
        Vec3 eye = player.m_20299_(1.0F);
        Vec3 end = eye.m_82549_(player.m_20252_(1.0F).m_82490_(RANGE));

        // Casts against block colliders and ignores fluids. On a hit, the ray end is pulled back
        // to the hit point, so entities behind walls are never picked.
        BlockHitResult blockHit = level.m_45547_(new ClipContext(
                eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        if (blockHit.m_6662_() != HitResult.Type.MISS) end = blockHit.m_82450_();

        Entity best = null;
        double bestDistanceSq = Double.MAX_VALUE;
        // A coarse box around the shortened ray, grown by 1, limits which entities get the exact
        // test.
        AABB search = new AABB(eye, end).m_82400_(1.0);
        for (Entity candidate : level.m_6249_(player, search, DetectorHud::isTargetable)) {
            Optional<Vec3> hit = candidate.m_20191_().m_82400_(PICK_PAD).m_82371_(eye, end);
            if (hit.isEmpty()) continue;
            // Keeps the candidate whose hit point on its padded box is closest to the eye,
            // comparing squared distances.
            double distanceSq = eye.m_82557_(hit.get());
            if (distanceSq < bestDistanceSq) {
                bestDistanceSq = distanceSq;
                best = candidate;
            }
        }
        return best;
    }

    private static boolean isTargetable(Entity entity) {
        return entity instanceof LivingEntity living && living.m_6084_() && !living.m_5833_() && living.m_6087_();
    }
}
