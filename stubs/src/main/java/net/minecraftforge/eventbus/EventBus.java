// Stand-in for Forge's event bus implementation: priority order, cancellation, receiveCanceled.
package net.minecraftforge.eventbus;

import java.lang.reflect.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.*;

public class EventBus implements IEventBus {
    /** type null: a plain Consumer whose event type is learnt per event class (fits). */
    private record Listener(EventPriority priority, boolean receiveCanceled, Class<?> type, Consumer<Event> action, Map<Class<?>, Boolean> fits) {}
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        for (Method method : (statics ? (Class<?>) target : target.getClass()).getMethods()) {
            SubscribeEvent info = method.getAnnotation(SubscribeEvent.class);
            // Parameter types go unchecked here, unlike Forge, which rejects a listener method
            // whose parameter is not an Event.
            if (info != null && Modifier.isStatic(method.getModifiers()) == statics) add(info.priority(), info.receiveCanceled(), method.getParameterTypes()[0], event -> {
                try { method.invoke(statics ? null : target, event); }
                catch (InvocationTargetException e) { throw EventBus.<RuntimeException>rethrow(e.getCause()); }
                catch (IllegalAccessException e) { throw new IllegalStateException(e); }
            });
        }
    }

    @SuppressWarnings("unchecked") private static <X extends Throwable> X rethrow(Throwable cause) throws X { throw (X) cause; }

    /**
     * Forge reads the event type from the listener's generic signature; here post learns it by
     * trial.
     */
    @Override public <T extends Event> void addListener(Consumer<T> listener) { add(EventPriority.NORMAL, false, null, listener); }
    @Override public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> type, Consumer<T> listener) { add(priority, receiveCanceled, type, listener); }
    @SuppressWarnings("unchecked") private void add(EventPriority priority, boolean receiveCanceled, Class<?> type, Consumer<?> action) {
        listeners.add(new Listener(priority, receiveCanceled, type, (Consumer<Event>) action, new ConcurrentHashMap<>()));
    }

    @Override public boolean post(Event event) {
        List<Listener> ordered = new ArrayList<>(listeners);
        ordered.sort(Comparator.comparing(Listener::priority)); // stable: registration order within a priority
        for (Listener listener : ordered) {
            if (event.isCanceled() && !listener.receiveCanceled()) continue;
            if (listener.type() != null) {
                if (listener.type().isInstance(event)) listener.action().accept(event);
                continue;
            }
            Boolean fits = listener.fits().get(event.getClass());
            if (fits == Boolean.FALSE) continue;
            try {
                listener.action().accept(event);
                listener.fits().put(event.getClass(), true);
            } catch (ClassCastException e) {
                // A method-reference listener casts its argument in a hidden frame, so a failed cast
                // shows this method as its first visible frame: the event is not the listener's type.
                StackTraceElement[] trace = e.getStackTrace();
                if (fits != null || trace.length > 0 && !(trace[0].getClassName().equals(EventBus.class.getName()) && trace[0].getMethodName().equals("post"))) throw e;
                listener.fits().put(event.getClass(), false);
            }
        }
        return event.isCanceled();
    }
}
