// Stand-in for Jade's IWailaPlugin (the real one can't be had here).
package snownee.jade.api;
public interface IWailaPlugin {
    default void registerClient(IWailaClientRegistration registration) {}
}
