// Stand-in for Jade's IWailaClientRegistration (the real one can't be had here).
package snownee.jade.api;
public interface IWailaClientRegistration {
    void registerEntityComponent(IEntityComponentProvider provider, Class<? extends net.minecraft.world.entity.Entity> entityClass);
}
