/*
 * Turns presses of the f_92096_ binding, from either a mouse button or a keyboard key, into a
 * SwingTrailPacket sent to the server plus a local swing sound. This happens only when no screen
 * is open (mc.f_91080_ is null), the mc.f_91067_ check passes and the main hand holds a
 * TrueKnifeItem. Both input handlers first filter by press action and binding, then share
 * armAndSend, which numbers each packet from a static counter and logs it. On login it also logs
 * the volume of each sound category and whether two sound ids resolve.
 */
package com.Torvoza.determination.client;

import com.Torvoza.determination.DeterminationMod;
import com.Torvoza.determination.ModSounds;
import com.Torvoza.determination.item.TrueKnifeItem;
import com.Torvoza.determination.network.ModNetwork;
import com.Torvoza.determination.network.SwingTrailPacket;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 客户端挥刀输入侦测。
 *
 * <p>监听：
 * <ul>
 *   <li>{@link InputEvent.MouseButton.Pre} —— 鼠标键按下，只在该键绑定为攻击键时发包。
 *   <li>{@link InputEvent.Key} —— 键盘键按下，同理。
 * </ul>
 *
 * <p>按攻击键绑定过滤后，再检查无打开界面、鼠标已捕获、主手持真刀，满足条件才发包，
 * 并用 {@link LocalPlayer#m_6330_} 播放 {@link ModSounds#TRUE_KNIFE_SWING}。
 */
@Mod.EventBusSubscriber(modid = "determination", value = Dist.CLIENT)
public final class TrailSwingDetector {

    /**
     * Equals GLFW's press action, so repeat and release actions are ignored and holding a key
     * sends only one packet.
     */
    private static final int ACTION_PRESS = 1;
    /**
     * Shared by both input paths and only ever incremented; the pre-increment makes the first
     * packet 1, and the count carries across logins because nothing resets it.
     */
    private static int seq;

    private TrailSwingDetector() {
    }

    @SubscribeEvent
    public static void onMouseButton(InputEvent.MouseButton.Pre event) {
        if (event.getAction() != ACTION_PRESS) return;
        Minecraft mc = Minecraft.m_91087_();
        if (!mc.f_91066_.f_92096_.m_90830_(event.getButton())) return;
        armAndSend(mc, "mouse=" + event.getButton());
    }

    @SubscribeEvent
    public static void onKey(InputEvent.Key event) {
        if (event.getAction() != ACTION_PRESS) return;
        Minecraft mc = Minecraft.m_91087_();
        if (!mc.f_91066_.f_92096_.m_90832_(event.getKey(), event.getScanCode())) return;
        armAndSend(mc, "key=" + event.getKey());
    }

    private static void armAndSend(Minecraft mc, String source) {
        // Each guard returns silently; the null check on the local player must come before the
        // held-item check that dereferences it.
        if (mc.f_91080_ != null) return;
        if (!mc.f_91067_.m_91600_()) return;
        LocalPlayer local = mc.f_91074_;
        if (local == null) return;
        if (!(local.m_21205_().m_41720_() instanceof TrueKnifeItem)) return;
        int mySeq = ++seq;
        DeterminationMod.LOGGER.info("[TrailDiag] CLIENT SEND seq={} src={} tick={}",
                mySeq, source, local.f_19797_);
        ModNetwork.CHANNEL.sendToServer(new SwingTrailPacket(mySeq));
        // Played on this client with volume and pitch 1, right after the packet is sent.
        local.m_6330_(ModSounds.TRUE_KNIFE_SWING.get(), SoundSource.MASTER, 1f, 1f);
    }

    @SubscribeEvent
    public static void onLoggingIn(ClientPlayerNetworkEvent.LoggingIn event) {
        Minecraft mc = Minecraft.m_91087_();
        StringBuilder cats = new StringBuilder();
        for (SoundSource src : SoundSource.values()) {
            // Locale.ROOT keeps the decimal separator a dot whatever the user's locale, and each
            // entry ends with a space.
            cats.append(src.m_12676_()).append('=')
                    .append(String.format(Locale.ROOT, "%.2f", mc.f_91066_.m_92147_(src)))
                    .append(' ');
        }
        // A non-null lookup result counts as resolved; only the two booleans are logged.
        boolean swingOk = mc.m_91106_().m_120384_(
                new ResourceLocation("determination", "item.swing")) != null;
        boolean hitOk = mc.m_91106_().m_120384_(
                new ResourceLocation("determination", "item.hit")) != null;
        DeterminationMod.LOGGER.info("[TrailDiag] SOUND 解析 swing={} hit={} 类别音量: {}",
                swingOk, hitOk, cats);
    }
}
