// Stand-in for Minecraft's TextureAtlas (the real game can't be had here): sprites get grid cells as first asked for.
package net.minecraft.client.renderer.texture;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
public class TextureAtlas {
    public static final ResourceLocation f_118259_ = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/atlas/blocks.png");
    private static final int GRID = 32;
    public final ResourceLocation location;
    private final Map<ResourceLocation, TextureAtlasSprite> sprites = new LinkedHashMap<>();
    public TextureAtlas(ResourceLocation location) { this.location = location; }
    public TextureAtlasSprite m_118316_(ResourceLocation name) {
        return sprites.computeIfAbsent(name, n -> {
            int i = sprites.size();
            float u = (i % GRID) / (float) GRID, v = (i / GRID) / (float) GRID;
            return new TextureAtlasSprite(n, u, u + 1F / GRID, v, v + 1F / GRID);
        });
    }
}
