// Stand-in for Minecraft's SimpleCriterionTrigger (the real game can't be had here).
package net.minecraft.advancements.critereon;
import com.google.gson.JsonObject;
import java.util.function.Predicate;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.server.level.ServerPlayer;
public abstract class SimpleCriterionTrigger<T extends AbstractCriterionTriggerInstance> implements CriterionTrigger<T> {
    protected abstract T m_7214_(JsonObject json, ContextAwarePredicate player, DeserializationContext context);
    /** Builds the instance a criterion of this trigger would hold, as an advancement file would. */
    public final T m_5868_(JsonObject json, DeserializationContext context) { return m_7214_(json, ContextAwarePredicate.f_285567_, context); }
    protected void m_66234_(ServerPlayer player, Predicate<T> test) {
        // One instance built from empty JSON decides for every criterion; Minecraft tests each
        // criterion's own instance, built from its advancement file's conditions.
        if (!test.test(m_5868_(new JsonObject(), new DeserializationContext(m_7295_())))) return;
        for (Advancement a : player.m_20194_().m_129889_().advancements.values())
            a.triggers().forEach((criterion, trigger) -> {
                AdvancementProgress progress = player.m_8960_().m_135996_(a);
                if (trigger.equals(m_7295_()) && progress.m_8196_(criterion) && progress.m_8193_())
                    System.out.println("[advancement] " + player.m_36316_().getName() + " has made the advancement [" + a.m_138327_() + "]");
            });
    }
}
