// Stand-in for Forge 47: EventBus, the plain implementation of IEventBus (priority order, cancel stops).
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    /** One listener: either a reflected method (type known) or a Consumer (type found by trying). */
    private static final class Listener {
        final EventPriority priority;
        final long order;
        final Class<?> type;          // null for a Consumer
        final Method method;
        final Object target;
        final Consumer<Event> consumer;
        final Set<Class<?>> rejected = ConcurrentHashMap.newKeySet();

        Listener(EventPriority priority, long order, Class<?> type, Method method, Object target, Consumer<Event> consumer) {
            this.priority = priority;
            this.order = order;
            this.type = type;
            this.method = method;
            this.target = target;
            this.consumer = consumer;
        }
    }

    private final List<Listener> listeners = new ArrayList<>();
    private long nextOrder;

    @Override
    public synchronized void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        // Scans only the methods this class declares, private ones included, unlike Forge, which
        // takes the class's public methods, inherited ones too.
        for (Method m : cls.getDeclaredMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null || Modifier.isStatic(m.getModifiers()) != isClass) {
                continue;
            }
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                throw new IllegalArgumentException("@SubscribeEvent method " + m + " must take exactly one Event");
            }
            m.setAccessible(true);
            add(new Listener(sub.priority(), nextOrder++, m.getParameterTypes()[0], m, isClass ? null : target, null));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T extends Event> void addListener(Consumer<T> listener) {
        add(new Listener(EventPriority.NORMAL, nextOrder++, null, null, null, (Consumer<Event>) listener));
    }

    private void add(Listener l) {
        listeners.add(l);
        listeners.sort(Comparator.<Listener, Integer>comparing(x -> x.priority.ordinal()).thenComparingLong(x -> x.order));
    }

    @Override
    public boolean post(Event event) {
        List<Listener> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(listeners);
        }
        for (Listener l : snapshot) {
            // Stops at the first cancel, so no later listener runs, unlike Forge, where listeners
            // subscribed with receiveCanceled still get cancelled events; that flag is ignored
            // here.
            if (event.isCanceled()) {
                break;
            }
            if (l.type != null) {
                if (l.type.isInstance(event)) {
                    invokeMethod(l, event);
                }
            } else if (!l.rejected.contains(event.getClass())) {
                try {
                    invokeConsumer(l.consumer, event);
                } catch (ClassCastException e) {
                    if (!thrownAtEntry(e)) {
                        throw e;
                    }
                    l.rejected.add(event.getClass());
                }
            }
        }
        return event.isCanceled();
    }

    private static void invokeMethod(Listener l, Event event) {
        try {
            l.method.invoke(l.target, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException re) {
                throw re;
            }
            if (cause instanceof Error err) {
                throw err;
            }
            throw new RuntimeException(cause);
        }
    }

    private static void invokeConsumer(Consumer<Event> consumer, Event event) {
        consumer.accept(event);
    }

    /** The cast of a Consumer's argument fails in the lambda's own accept frame (hidden, or named $$Lambda). */
    private static boolean thrownAtEntry(ClassCastException e) {
        StackTraceElement[] st = e.getStackTrace();
        int i = 0;
        if (i < st.length && st[i].getClassName().contains("$$Lambda")) {
            i++;
        }
        return i < st.length && st[i].getClassName().equals(EventBus.class.getName())
                && st[i].getMethodName().equals("invokeConsumer");
    }
}
