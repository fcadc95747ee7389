// Stand-in for Forge's IEventBus (the real Forge can't be had here).
package net.minecraftforge.eventbus.api;
import java.util.function.Consumer;
public interface IEventBus {
    /** A Class registers its static @SubscribeEvent methods, an instance its instance ones. */
    void register(Object target);
    /** The event type is found on first posts (the lambda's parameter type is not reflectively readable). */
    <T extends Event> void addListener(Consumer<T> listener);
    <T extends Event> void addListener(Class<T> type, Consumer<T> listener);
    /** Returns whether the event ended canceled. */
    boolean post(Event event);
}
