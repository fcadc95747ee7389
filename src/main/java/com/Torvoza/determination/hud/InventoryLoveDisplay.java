/*
 * Runs on the client only, after each inventory screen is drawn, and writes four labelled values
 * beside the inventory panel using the local player's determination capability. LOVE and EXP are
 * shown as stored, while attack and defense are computed on every frame from FormulaUtils factors
 * plus equipment parts, scaled by the determination multiplier, then rounded and capped as text.
 */
package com.Torvoza.determination.hud;

import com.Torvoza.determination.capability.DeterminationCapability;
import com.Torvoza.determination.capability.IDetermination;
import com.Torvoza.determination.utils.FormulaUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Renders LOVE / EXP / atk / def next to the inventory screen after it is drawn.
 * <p>Coordinates are relative to the screen's gui left/top; colors are
 * LOVE=red / EXP=yellow / atk=cyan / def=green.</p>
 */
@Mod.EventBusSubscriber(modid = "determination", value = Dist.CLIENT)
public class InventoryLoveDisplay
{

    /**
     * COL_X is added to the gui left, and each ROW value is added to the gui top, so the text
     * moves with the panel.
     */
    private static final int COL_X = 134;
    private static final int ROW_LOVE = 8;
    private static final int ROW_EXP = 20;
    private static final int ROW_ATT = 48;
    private static final int ROW_DEF = 60;

    private static final int COLOR_LOVE = 0xFF0000;
    private static final int COLOR_EXP = 0xFFFF00;
    private static final int COLOR_ATT = 0xFF_00FFFF;
    private static final int COLOR_DEF = 0xFF_00FF00;

    /**
     * Values at or above this cap, and NaN or infinite values, are all shown as the fixed text
     * "999999".
     */
    private static final double DISPLAY_CAP = 1.0e6;

    @SubscribeEvent
    public static void onScreenRender(final ScreenEvent.Render.Post event)
    {
        if (!(event.getScreen() instanceof InventoryScreen screen))
        {
            return;
        }

        final Minecraft mc = Minecraft.m_91087_();
        // There is no local player to read, for example before a world is joined, so nothing is
        // drawn.
        if (mc.f_91074_ == null)
        {
            return;
        }

        // If the player has no determination capability, the lambda never runs and no text
        // appears.
        DeterminationCapability.get(mc.f_91074_).ifPresent(det ->
        {
            final int x = screen.getGuiLeft() + COL_X;
            final int y = screen.getGuiTop();

            event.getGuiGraphics().m_280488_(mc.f_91062_,
                    "LOVE:" + det.getLOVE(), x, y + ROW_LOVE, COLOR_LOVE);
            event.getGuiGraphics().m_280488_(mc.f_91062_,
                    "EXP:" + det.getEXP(), x, y + ROW_EXP, COLOR_EXP);
            event.getGuiGraphics().m_280488_(mc.f_91062_,
                    "atk:" + attack(mc.f_91074_, det), x, y + ROW_ATT, COLOR_ATT);
            event.getGuiGraphics().m_280488_(mc.f_91062_,
                    "def:" + defense(mc.f_91074_, det), x, y + ROW_DEF, COLOR_DEF);
        });
    }

    /** Attack coefficient = (LOVE-based attack factor plus weapon part) × determination multiplier. */
    private static String attack(final Player player, final IDetermination det)
    {
        final double base = FormulaUtils.calcAttackFactor(det.getLOVE(), det.getBaseHealth(), det.getDivisor())
                + FormulaUtils.weaponAttack(player, det.getDivisor());
        // Rounds to the nearest whole number, for example base 2.4 with multiplier 1.5 gives 3.6
        // and is shown as "4".
        return coefficient(base * det.getDeterminationMultiplier());
    }

    /** Defense coefficient = (LOVE-based defense factor plus armor part) × determination multiplier. */
    private static String defense(final Player player, final IDetermination det)
    {
        // Uses the defense divisor for both parts, where attack uses getDivisor.
        final double base = FormulaUtils.calcDefenseFactor(det.getLOVE(), det.getBaseHealth(), det.getDefenseDivisor())
                + FormulaUtils.armorDefense(player, det.getDefenseDivisor());
        return coefficient(base * det.getDeterminationMultiplier());
    }

    private static String coefficient(final double value)
    {
        if (!Double.isFinite(value) || value >= DISPLAY_CAP)
        {
            return "999999";
        }
        return Long.toString(Math.round(value));
    }
}
