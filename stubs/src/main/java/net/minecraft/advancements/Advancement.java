// Stand-in for Minecraft's Advancement (the real game can't be had here).
package net.minecraft.advancements;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
public class Advancement {
    private final ResourceLocation id;
    private final Map<String, ResourceLocation> criteria;
    /** criteria: each criterion's name and the id of the trigger it listens to. */
    public Advancement(ResourceLocation id, Map<String, ResourceLocation> criteria) { this.id = id; this.criteria = criteria; }
    public ResourceLocation m_138327_() { return id; }
    public List<String> criteria() { return List.copyOf(criteria.keySet()); }
    public Map<String, ResourceLocation> triggers() { return criteria; }
}
