package com.Torvoza.determination.event;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

/**
 * Event for a change of an entity's LOVE.
 *
 * Carries the entity plus the old and new LOVE so listeners can react to level transitions.
 */
public class LoveChangeEvent extends Event {

    /**
     * The fields are final, so listeners can read the transition but not change it.
     */
    private final LivingEntity entity;
    private final int oldLove;
    private final int newLove;

    public LoveChangeEvent(LivingEntity entity, int oldLove, int newLove) {
        this.entity = entity;
        this.oldLove = oldLove;
        this.newLove = newLove;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public int getOldLove() {
        return oldLove;
    }

    public int getNewLove() {
        return newLove;
    }
}
