// Stand-in for Minecraft's RenderStateShard (the real game can't be had here): a named piece of render state.
package net.minecraft.client.renderer;
public abstract class RenderStateShard {
    protected static final RenderStateShard f_173104_ = new RenderStateShard("position_color_shader", null, null) {};
    protected static final RenderStateShard f_110139_ = new RenderStateShard("translucent_transparency", null, null) {};
    protected static final RenderStateShard f_110110_ = new RenderStateShard("no_cull", null, null) {};
    protected static final RenderStateShard f_110115_ = new RenderStateShard("color_write", null, null) {};
    protected final String name;
    public RenderStateShard(String name, Runnable setup, Runnable clear) { this.name = name; }
    @Override public String toString() { return name; }
}
