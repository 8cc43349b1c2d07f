// Stand-in for the RxBus event-bus library (com.blankj:rxbus, not on Maven Central): an event posted with a tag
// reaches, on the posting thread, every callback subscribed under that tag until its subscriber unregisters.
package com.blankj.rxbus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RxBus {
    private static final RxBus DEFAULT = new RxBus();

    private final Map<Object, List<Subscription>> subscriptions = new LinkedHashMap<>();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public synchronized <T> void subscribe(Object subscriber, String tag, Callback<T> callback) {
        List<Subscription> list = subscriptions.get(subscriber);
        if (list == null) {
            list = new ArrayList<>();
            subscriptions.put(subscriber, list);
        }
        list.add(new Subscription(tag, callback));
    }

    @SuppressWarnings("unchecked")
    public void post(Object event, String tag) {
        List<Subscription> targets = new ArrayList<>();
        synchronized (this) {
            for (List<Subscription> list : subscriptions.values()) {
                for (Subscription subscription : list) {
                    // Only the tag is matched; the RxBus library also filters by the callback's
                    // event type, but here any event under the tag reaches every callback, and an
                    // event of another type fails inside it.
                    if (subscription.tag.equals(tag)) {
                        targets.add(subscription);
                    }
                }
            }
        }
        for (Subscription subscription : targets) {
            ((Callback<Object>) subscription.callback).onEvent(event);
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscriptions.remove(subscriber);
    }

    public abstract static class Callback<T> {
        public abstract void onEvent(T t);
    }

    private static final class Subscription {
        final String tag;
        final Callback<?> callback;

        Subscription(String tag, Callback<?> callback) {
            this.tag = tag;
            this.callback = callback;
        }
    }
}
