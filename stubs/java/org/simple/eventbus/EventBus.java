/*
 * Stand-in for AndroidEventBus (org.simple.eventbus), which no registry serves: a small event bus
 * written from the app's calls. A post reaches every registered object's @Subscriber methods
 * (non-public ones and those of superclasses included) whose tag matches and whose parameter type
 * accepts the event, delivered on the main thread.
 */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EventBus {
    static final String DEFAULT_TAG = "default_tag";

    private static final EventBus DEFAULT = new EventBus();

    private final List<Object> subscribers = new ArrayList<Object>();
    private Handler mainHandler;

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        if (subscriber != null && !subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event) {
        post(event, DEFAULT_TAG);
    }

    public void post(final Object event, final String tag) {
        final List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<Object>(subscribers);
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        // Every event is queued on the main looper for every matching subscriber, even when it is
        // posted from the main thread. AndroidEventBus itself also lets a @Subscriber choose
        // delivery on the posting thread or on a background thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Object target : targets) {
                    if (isRegistered(target)) {
                        deliver(target, event, tag);
                    }
                }
            }
        });
    }

    private synchronized boolean isRegistered(Object target) {
        return subscribers.contains(target);
    }

    private static void deliver(Object target, Object event, String tag) {
        Set<String> seen = new HashSet<String>();
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Subscriber s = m.getAnnotation(Subscriber.class);
                Class<?>[] params = m.getParameterTypes();
                if (s == null || params.length != 1 || !s.tag().equals(tag)
                        || !wrap(params[0]).isInstance(event)
                        || !seen.add(m.getName() + params[0].getName())) {
                    continue;
                }
                try {
                    m.setAccessible(true);
                    m.invoke(target, event);
                } catch (Exception e) {
                    throw new RuntimeException("event delivery to " + m + " failed", e);
                }
            }
        }
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }
}
