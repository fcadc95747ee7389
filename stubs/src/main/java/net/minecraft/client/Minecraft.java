// Stand-in for Minecraft's Minecraft client (the real game can't be had here); the host constructs it.
package net.minecraft.client;
import com.mojang.blaze3d.platform.Window;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
public class Minecraft {
    private static Minecraft instance;
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public final MouseHandler f_91067_ = new MouseHandler();
    public Screen f_91080_;
    public final Window window = new Window();
    public final SoundManager soundManager = new SoundManager();
    public final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final Map<ResourceLocation, TextureAtlas> atlases = new HashMap<>();
    /** Run by the death screen's buttons; the host wires them to its server. */
    public Runnable respawnHook = () -> {}, exitToTitleHook = () -> {};
    public Minecraft() { instance = this; }
    public static Minecraft m_91087_() { return instance; }
    /**
     * Null only clears here; Minecraft opens the title screen without a level, or the death screen
     * while the player is dead.
     */
    public void m_91152_(Screen screen) {
        if (f_91080_ != null) f_91080_.m_7861_();
        f_91080_ = screen;
        f_91067_.grabbed = screen == null;
        if (screen != null) screen.m_6575_(this, window.guiWidth, window.guiHeight);
    }
    public SoundManager m_91106_() { return soundManager; }
    public Window m_91268_() { return window; }
    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }
    /**
     * Unknown atlases are created on demand, not looked up among loaded ones.
     */
    public Function<ResourceLocation, TextureAtlasSprite> m_91258_(ResourceLocation atlas) {
        return atlases.computeIfAbsent(atlas, TextureAtlas::new)::m_118316_;
    }
}
