// Stand-in for Forge's event bus: listeners by event type, called in registration order; a cancelled event stops.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;

/**
 * Posting stops once the event is cancelled, while Forge still hands it to listeners that ask for
 * cancelled events. register takes only a Class, for its static methods, where Forge also takes
 * objects.
 */
public class EventBus implements IEventBus {
    private record Listener(Class<?> type, Consumer<Event> call) {}

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
        if (type == TypeResolver.Unknown.class) throw new IllegalArgumentException("Cannot resolve the event type of " + listener);
        listeners.add(new Listener(type, e -> ((Consumer<Event>) listener).accept(e)));
    }

    @Override
    public void register(Object target) {
        for (Method m : ((Class<?>) target).getDeclaredMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(m.getModifiers())) continue;
            m.setAccessible(true);
            listeners.add(new Listener(m.getParameterTypes()[0], e -> invoke(m, e)));
        }
    }

    private static void invoke(Method m, Event e) {
        try {
            m.invoke(null, e);
        } catch (InvocationTargetException ex) {
            if (ex.getCause() instanceof RuntimeException re) throw re;
            throw new IllegalStateException(ex.getCause());
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** Whether any listener on this bus takes events of this type. */
    public boolean listensTo(Class<? extends Event> type) {
        return listeners.stream().anyMatch(l -> l.type().isAssignableFrom(type));
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : new ArrayList<>(listeners)) {
            if (event.isCanceled()) break;
            if (l.type().isInstance(event)) l.call().accept(event);
        }
        return event.isCanceled();
    }
}
