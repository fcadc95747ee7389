/*
 * Removes blank lines and translatable attribute-modifier lines from the tooltips of TrueKnifeItem
 * and HeartPendantItem stacks while their tooltip elements are gathered.
 */
package com.Torvoza.determination.client;

import com.Torvoza.determination.item.HeartPendantItem;
import com.Torvoza.determination.item.TrueKnifeItem;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 心形挂坠与真刀的 tooltip 不显示原版属性修饰行。
 */
@Mod.EventBusSubscriber(modid = "determination", value = Dist.CLIENT)
public class TooltipCleaner {

    @SubscribeEvent
    public static void onGatherTooltips(RenderTooltipEvent.GatherComponents event) {
        // An item of neither class returns here, so every other tooltip keeps its blank and
        // modifier lines.
        if (!(event.getItemStack().m_41720_() instanceof TrueKnifeItem)
                && !(event.getItemStack().m_41720_() instanceof HeartPendantItem)) return;
        // 去掉空行与原版属性修饰行
        event.getTooltipElements().removeIf(element -> element.left()
                .map(TooltipCleaner::isVanillaAttributeLine)
                .orElse(false));
    }

    /**
     * Elements on the right side of the Either are never tested and always stay; a text line is
     * removed if its string is empty or its translatable key starts with item.modifiers. or
     * attribute.modifier.
     */
    private static boolean isVanillaAttributeLine(FormattedText text) {
        if (text.getString().isEmpty()) return true;
        if (text instanceof Component component
                && component.m_214077_() instanceof TranslatableContents contents) {
            String key = contents.m_237508_();
            return key.startsWith("item.modifiers.") || key.startsWith("attribute.modifier.");
        }
        return false;
    }
}
