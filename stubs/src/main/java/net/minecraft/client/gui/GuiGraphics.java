// Stand-in for Minecraft's GuiGraphics (the real game can't be had here): records what a frame draws.
package net.minecraft.client.gui;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector3f;
public class GuiGraphics {
    private final int width, height;
    private final PoseStack pose = new PoseStack();
    /** Text lines and blits as "x,y text", in screen coordinates after the pose. */
    public final List<String> drawn = new ArrayList<>();
    /** Filled rectangles {x1, y1, x2, y2, argb} in screen coordinates. */
    public final List<int[]> fills = new ArrayList<>();
    public GuiGraphics(int width, int height) { this.width = width; this.height = height; }
    public int m_280182_() { return width; }
    public int m_280206_() { return height; }
    public PoseStack m_280168_() { return pose; }
    private Vector3f at(float x, float y) { return pose.m_85850_().m_252922_().transformPosition(x, y, 0, new Vector3f()); }
    /**
     * A rotated pose still records an axis-aligned box; Minecraft draws the rotated quad.
     */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        Vector3f a = at(x1, y1), b = at(x2, y2);
        fills.add(new int[] {Math.round(Math.min(a.x, b.x)), Math.round(Math.min(a.y, b.y)), Math.round(Math.max(a.x, b.x)), Math.round(Math.max(a.y, b.y)), color});
    }
    /**
     * Color and shadow are dropped; only position and text are recorded.
     */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        Vector3f p = at(x, y);
        drawn.add(Math.round(p.x) + "," + Math.round(p.y) + " " + text);
        return x + font.m_92895_(text);
    }
    public int m_280488_(Font font, String text, int x, int y, int color) { return m_280056_(font, text, x, y, color, true); }
    public int m_280430_(Font font, Component text, int x, int y, int color) { return m_280056_(font, text.getString(), x, y, color, true); }
    private void blit(String what, int x, int y) { Vector3f p = at(x, y); drawn.add(Math.round(p.x) + "," + Math.round(p.y) + " [" + what + "]"); }
    public void m_280159_(int x, int y, int z, int w, int h, TextureAtlasSprite sprite) { blit("sprite " + sprite.name + " " + w + "x" + h, x, y); }
    public void renderItem(ItemStack stack, int x, int y) { blit("item " + stack.m_41720_(), x, y); }
    /**
     * Texture offsets and sizes are ignored here; Minecraft uses them to pick the drawn region.
     */
    public void m_280411_(ResourceLocation texture, int x, int y, int w, int h, float u, float v, int uw, int vh, int tw, int th) { blit("image " + texture + " " + w + "x" + h, x, y); }
}
