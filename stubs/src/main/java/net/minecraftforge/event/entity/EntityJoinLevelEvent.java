// Stand-in for Forge's EntityJoinLevelEvent (the real one can't be had here).
package net.minecraftforge.event.entity;
@net.minecraftforge.eventbus.api.Cancelable
public class EntityJoinLevelEvent extends EntityEvent {
    public EntityJoinLevelEvent(net.minecraft.world.entity.Entity entity) { super(entity); }
}
