// Stand-in for Forge's FMLClientSetupEvent (the real Forge can't be had here).
package net.minecraftforge.fml.event.lifecycle;
import net.minecraftforge.eventbus.api.Event;
public class FMLClientSetupEvent extends Event {
    /** The host fires setup on its main thread, so queued work runs at once. */
    public void enqueueWork(Runnable work) { work.run(); }
}
