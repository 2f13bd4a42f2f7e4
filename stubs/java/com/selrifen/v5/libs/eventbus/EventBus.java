// Stand-in for the tagged event bus library: delivers post(event, tag) to registered @Subscriber methods with that tag.
package com.selrifen.v5.libs.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus();
    private final List<Object> subscribers = new ArrayList<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) subscribers.add(subscriber);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    /** Subscribers run on the main thread, as the library's default mode does. */
    public void post(final Object event, final String tag) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event, tag);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(event, tag);
                }
            });
        }
    }

    private void deliver(Object event, String tag) {
        List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<>(subscribers);
        }
        for (Object target : targets) {
            for (Method method : target.getClass().getDeclaredMethods()) {
                Subscriber subscriber = method.getAnnotation(Subscriber.class);
                if (subscriber == null || !subscriber.tag().equals(tag)) continue;
                Class<?>[] types = method.getParameterTypes();
                if (types.length != 1 || !box(types[0]).isInstance(event)) continue;
                try {
                    method.setAccessible(true);
                    method.invoke(target, event);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
                }
            }
        }
    }

    private static Class<?> box(Class<?> type) {
        return type == boolean.class ? Boolean.class : type == int.class ? Integer.class : type;
    }
}
