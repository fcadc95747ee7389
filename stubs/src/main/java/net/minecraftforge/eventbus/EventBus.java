// Stand-in for Forge's event bus implementation (the real Forge can't be had here).
package net.minecraftforge.eventbus;
import java.lang.reflect.*;
import java.util.*;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.*;
public class EventBus implements IEventBus {
    /** type null: untyped lambda, matched by trying it; generic null: any generic type. */
    private record Listener(Class<?> type, Type generic, Consumer<Event> call, Set<Class<?>> misses) {}
    private final List<Listener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    @Override public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        boolean found = false;
        for (Method m : cls.getDeclaredMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != isClass) continue;
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                throw new IllegalArgumentException("@SubscribeEvent method needs one Event parameter: " + m);
            m.setAccessible(true);
            Type generic = null;
            if (GenericEvent.class.isAssignableFrom(m.getParameterTypes()[0]) && m.getGenericParameterTypes()[0] instanceof ParameterizedType p) {
                Type arg = p.getActualTypeArguments()[0];
                generic = arg instanceof ParameterizedType pa ? pa.getRawType() : arg instanceof Class<?> ? arg : null;
            }
            Object receiver = isClass ? null : target;
            listeners.add(new Listener(m.getParameterTypes()[0], generic, e -> invoke(m, receiver, e), null));
            found = true;
        }
        if (!found) throw new IllegalArgumentException("No @SubscribeEvent methods on " + cls.getName());
    }
    private static void invoke(Method m, Object receiver, Event e) {
        try { m.invoke(receiver, e); }
        catch (IllegalAccessException ex) { throw new IllegalStateException(ex); }
        catch (InvocationTargetException ex) {
            if (ex.getCause() instanceof RuntimeException r) throw r;
            if (ex.getCause() instanceof Error err) throw err;
            throw new RuntimeException(ex.getCause());
        }
    }
    @SuppressWarnings("unchecked")
    @Override public <T extends Event> void addListener(Consumer<T> listener) {
        listeners.add(new Listener(null, null, e -> ((Consumer<Event>) listener).accept(e), java.util.concurrent.ConcurrentHashMap.newKeySet()));
    }
    @SuppressWarnings("unchecked")
    @Override public <T extends Event> void addListener(Class<T> type, Consumer<T> listener) {
        listeners.add(new Listener(type, null, e -> listener.accept((T) e), null));
    }
    /**
     * Listeners run in registration order with no priorities, and a cancel stops every later
     * listener; Forge sorts by priority and still calls listeners that receive canceled events.
     */
    @Override public boolean post(Event event) {
        for (Listener l : listeners) {
            if (event.isCanceled()) break;
            if (l.type == null) { callUntyped(l, event); continue; }
            if (!l.type.isInstance(event)) continue;
            if (l.generic != null && event instanceof GenericEvent<?> g && !l.generic.equals(g.getGenericType())) continue;
            l.call.accept(event);
        }
        return event.isCanceled();
    }
    /** A lambda's own cast fails in its hidden frame, so the exception's top frame is here: that means "not my type". */
    private void callUntyped(Listener l, Event event) {
        // The event type is learned by trial: a cast failure marks the event class as a miss.
        // Forge instead resolves the lambda's type when the listener is added.
        if (l.misses.contains(event.getClass())) return;
        try { l.call.accept(event); }
        catch (ClassCastException ex) {
            StackTraceElement[] st = ex.getStackTrace();
            String top = st.length == 0 ? "" : st[0].getClassName();
            if (!top.startsWith(EventBus.class.getName()) && !top.contains("$$Lambda")) throw ex;
            l.misses.add(event.getClass());
        }
    }
}
