/*
 * Advancement criterion with the fixed id determination:you_lost_save that adds no conditions
 * beyond the player predicate. The constructor is private, so the single shared INSTANCE is what
 * gets registered and what server code calls award on. Each award fires every listener of that
 * player whose predicate passes.
 */
package com.Torvoza.determination.advancement;

import com.google.gson.JsonObject;

import net.minecraft.advancements.critereon.AbstractCriterionTriggerInstance;
import net.minecraft.advancements.critereon.ContextAwarePredicate;
import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.advancements.critereon.SimpleCriterionTrigger;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public final class TrueDeathFinishedTrigger extends SimpleCriterionTrigger<TrueDeathFinishedTrigger.Instance> {

    public static final ResourceLocation ID = new ResourceLocation("determination", "you_lost_save");
    public static final TrueDeathFinishedTrigger INSTANCE = new TrueDeathFinishedTrigger();

    private TrueDeathFinishedTrigger() {
    }

    @Override
    public ResourceLocation m_7295_() {
        return ID;
    }

    /**
     * Nothing is read from the JSON, so any advancement using this trigger is satisfied as soon as
     * award is called for a player who passes the predicate.
     */
    @Override
    protected Instance m_7214_(JsonObject json, ContextAwarePredicate player, DeserializationContext context) {
        return new Instance(player);
    }

    public void award(ServerPlayer player) {
        // The instance test always returns true, so the player predicate checked by the base class
        // is the only filter.
        this.m_66234_(player, instance -> true);
    }

    public static class Instance extends AbstractCriterionTriggerInstance {
        public Instance(ContextAwarePredicate player) {
            super(ID, player);
        }
    }
}
