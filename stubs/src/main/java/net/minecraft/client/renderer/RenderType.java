// Stand-in for Minecraft's RenderType (the real game can't be had here): names a buffer; nothing is drawn.
package net.minecraft.client.renderer;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
/**
 * Creation drops the mode, buffer size, crumbling, sorting and outline flags, which the game uses.
 */
public class RenderType extends RenderStateShard {
    public final VertexFormat format;
    public final CompositeState state;
    private RenderType(String name, VertexFormat format, CompositeState state) { super(name, null, null); this.format = format; this.state = state; }
    public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean crumbling, boolean sort, CompositeState state) {
        return new RenderType(name, format, state);
    }
    public static RenderType m_110473_(ResourceLocation texture) {
        // The state is empty here, while the game's version sets shader, texture, blending,
        // lightmap and overlay.
        return new RenderType("entity_translucent " + texture, DefaultVertexFormat.f_85815_, new CompositeState(List.of()));
    }
    public static final class CompositeState {
        public final List<RenderStateShard> shards;
        private CompositeState(List<RenderStateShard> shards) { this.shards = shards; }
        public static Builder m_110628_() { return new Builder(); }
        public static final class Builder {
            private final List<RenderStateShard> shards = new ArrayList<>();
            private Builder add(RenderStateShard s) { shards.add(s); return this; }
            public Builder m_173292_(RenderStateShard shader) { return add(shader); }
            public Builder m_110685_(RenderStateShard transparency) { return add(transparency); }
            public Builder m_110661_(RenderStateShard cull) { return add(cull); }
            public Builder m_110687_(RenderStateShard writeMask) { return add(writeMask); }
            public CompositeState m_110691_(boolean outline) { return new CompositeState(List.copyOf(shards)); }
        }
    }
}
