// Stand-in for Forge's MobSpawnEvent (the real one can't be had here).
package net.minecraftforge.event.entity.living;
import net.minecraft.world.level.ServerLevelAccessor;
public class MobSpawnEvent extends net.minecraftforge.event.entity.EntityEvent {
    private final ServerLevelAccessor level;
    /**
     * Forge's MobSpawnEvent also carries the spawn coordinates; this stub keeps only the mob and
     * level.
     */
    public MobSpawnEvent(net.minecraft.world.entity.Mob mob, ServerLevelAccessor level) { super(mob); this.level = level; }
    public ServerLevelAccessor getLevel() { return level; }
    public static class PositionCheck extends MobSpawnEvent {
        public PositionCheck(net.minecraft.world.entity.Mob mob, ServerLevelAccessor level) { super(mob, level); }
    }
    public static class SpawnPlacementCheck extends net.minecraftforge.eventbus.api.Event {
        private final ServerLevelAccessor level;
        public SpawnPlacementCheck(ServerLevelAccessor level) { this.level = level; }
        public ServerLevelAccessor getLevel() { return level; }
    }
}
