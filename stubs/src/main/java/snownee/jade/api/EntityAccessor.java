// Stand-in for Jade's EntityAccessor (the real one can't be had here).
package snownee.jade.api;
public interface EntityAccessor {
    net.minecraft.world.entity.Entity getEntity();
}
