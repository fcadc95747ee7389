// Stand-in for Minecraft's Advancement (the real game can't be had here).
package net.minecraft.advancements;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
public class Advancement {
    private final ResourceLocation id;
    private final List<String> criteria;
    public Advancement(ResourceLocation id, List<String> criteria) { this.id = id; this.criteria = criteria; }
    public ResourceLocation m_138327_() { return id; }
    public List<String> criteria() { return criteria; }
}
