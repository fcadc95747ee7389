// Stand-in for Minecraft's TextureAtlasSprite (the real game can't be had here).
package net.minecraft.client.renderer.texture;
import net.minecraft.resources.ResourceLocation;
/**
 * Holds only a fixed UV rectangle, without the game's pixel data or animation.
 */
public class TextureAtlasSprite {
    public final ResourceLocation name;
    private final float u0, u1, v0, v1;
    public TextureAtlasSprite(ResourceLocation name, float u0, float u1, float v0, float v1) { this.name = name; this.u0 = u0; this.u1 = u1; this.v0 = v0; this.v1 = v1; }
    public float m_118409_() { return u0; }
    public float m_118410_() { return u1; }
    public float m_118411_() { return v0; }
    public float m_118412_() { return v1; }
}
