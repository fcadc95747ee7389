/*
 * Keeps a short-lived, non-interactive entity whose red flag and swing angles live in synced
 * entity data. m_8097_ defines the three entries with defaults, configure sets them along with the
 * rotation, the getters read them back, and saving and loading go through the same entries.
 */
package com.Torvoza.determination.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Entity anchoring a swing visual. Colour and swing angles are synced to clients; the server
 * discards the entity once TOTAL_MILLIS have passed.
 */
public class SwingSlashEntity extends Entity {
    /** Total display time in milliseconds. */
    public static final long TOTAL_MILLIS = 700L;

    /**
     * All three accessors are defined against this class and need the defaults set in m_8097_
     * before configure or the getters use them.
     */
    private static final EntityDataAccessor<Boolean> RED =
            SynchedEntityData.m_135353_(SwingSlashEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Float> YAW =
            SynchedEntityData.m_135353_(SwingSlashEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> PITCH =
            SynchedEntityData.m_135353_(SwingSlashEntity.class, EntityDataSerializers.f_135029_);

    public SwingSlashEntity(EntityType<? extends SwingSlashEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    /** Sets the synced colour and swing angles and applies the angles as the entity's rotation. */
    public void configure(boolean red, float swingYaw, float swingPitch) {
        this.f_19804_.m_135381_(RED, red);
        this.f_19804_.m_135381_(YAW, swingYaw);
        this.f_19804_.m_135381_(PITCH, swingPitch);
        this.m_146922_(swingYaw);
        this.m_146926_(swingPitch);
    }

    public boolean isRed() {
        return this.f_19804_.m_135370_(RED);
    }

    public float swingYaw() {
        return this.f_19804_.m_135370_(YAW);
    }

    public float swingPitch() {
        return this.f_19804_.m_135370_(PITCH);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // f_19797_ is scaled by 50 ms, so with TOTAL_MILLIS at 700 the entity is removed once
        // f_19797_ reaches 14; only the side where f_46443_ is false removes it.
        if (!this.m_9236_().f_46443_ && this.f_19797_ * 50L >= TOTAL_MILLIS) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_8097_() {
        // These defaults make an unconfigured entity non-red with zero swing angles.
        this.f_19804_.m_135372_(RED, false);
        this.f_19804_.m_135372_(YAW, 0.0f);
        this.f_19804_.m_135372_(PITCH, 0.0f);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Loading writes into the synced entries, so restored values reach clients the same way as
        // values from configure; the rotation is not reapplied here.
        this.f_19804_.m_135381_(RED, tag.m_128471_("Red"));
        this.f_19804_.m_135381_(YAW, tag.m_128457_("SwingYaw"));
        this.f_19804_.m_135381_(PITCH, tag.m_128457_("SwingPitch"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Saved values come from the synced entries through the getters, matching what m_7378_
        // reads back.
        tag.m_128379_("Red", this.isRed());
        tag.m_128350_("SwingYaw", this.swingYaw());
        tag.m_128350_("SwingPitch", this.swingPitch());
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_5829_() {
        return false;
    }

    @Override
    public boolean m_6097_() {
        return false;
    }
}
