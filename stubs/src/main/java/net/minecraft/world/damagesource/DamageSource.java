// Stand-in for Minecraft's DamageSource (the real game can't be had here).
package net.minecraft.world.damagesource;
import net.minecraft.world.entity.Entity;
public class DamageSource {
    private final String msgId;
    private final Entity directEntity, causingEntity;
    private final boolean bypassesInvulnerability;
    public DamageSource(String msgId, Entity directEntity, Entity causingEntity) { this(msgId, directEntity, causingEntity, false); }
    DamageSource(String msgId, Entity directEntity, Entity causingEntity, boolean bypassesInvulnerability) {
        this.msgId = msgId; this.directEntity = directEntity; this.causingEntity = causingEntity; this.bypassesInvulnerability = bypassesInvulnerability;
    }
    public String m_19385_() { return msgId; }
    public Entity m_7639_() { return causingEntity; }
    /**
     * A flag fixed at construction; the game reads it from the damage type's tags.
     */
    public boolean bypassesInvulnerability() { return bypassesInvulnerability; }
    @Override public String toString() { return "DamageSource(" + msgId + ")"; }
}
