// Stand-in for Minecraft's AdvancementProgress (the real game can't be had here).
package net.minecraft.advancements;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
public class AdvancementProgress {
    /**
     * Needs all criteria; Minecraft requirement groups accept any member.
     */
    private final List<String> required;
    private final Set<String> obtained = new LinkedHashSet<>();
    public AdvancementProgress(Advancement advancement) { this.required = advancement.criteria(); }
    public boolean m_8196_(String criterion) { return required.contains(criterion) && obtained.add(criterion); }
    public boolean m_8193_() { return !required.isEmpty() && obtained.containsAll(required); }
}
