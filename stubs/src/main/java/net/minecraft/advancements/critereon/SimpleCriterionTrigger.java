// Stand-in for Minecraft's SimpleCriterionTrigger (the real game can't be had here).
package net.minecraft.advancements.critereon;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.server.level.ServerPlayer;
public abstract class SimpleCriterionTrigger<T extends AbstractCriterionTriggerInstance> implements CriterionTrigger<T> {
    /** Players (by UUID) for whom this trigger fired and a criterion instance matched, in order. */
    public final List<UUID> fired = new ArrayList<>();
    protected abstract T m_7214_(JsonObject json, ContextAwarePredicate player, DeserializationContext context);
    /** Builds the instance a criterion of this trigger would hold, as an advancement file would. */
    public final T m_5868_(JsonObject json, DeserializationContext context) { return m_7214_(json, ContextAwarePredicate.f_285567_, context); }
    protected void m_66234_(ServerPlayer player, Predicate<T> test) {
        if (test.test(m_5868_(new JsonObject(), new DeserializationContext(m_7295_())))) fired.add(player.m_20148_());
    }
}
