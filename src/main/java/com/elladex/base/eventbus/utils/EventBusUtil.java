/*
 * Lazily creates one wrapper that forwards register, unregister and post to the library's default
 * EventBus, so all subscribers and posters share that single bus.
 */
package com.elladex.base.eventbus.utils;

import de.greenrobot.event.EventBus;

/**
 * Thin wrapper over the default EventBus.
 */
public class EventBusUtil {

    private static EventBusUtil instance;

    private final EventBus mEventBus;

    private EventBusUtil() {
        mEventBus = EventBus.getDefault();
    }

    /**
     * Synchronized so that two racing first calls cannot create two wrappers.
     */
    public static synchronized EventBusUtil getInstance() {
        if (instance == null) {
            instance = new EventBusUtil();
        }
        return instance;
    }

    public void register(Object subscriber) {
        mEventBus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        mEventBus.unregister(subscriber);
    }

    public void post(Object event) {
        mEventBus.post(event);
    }

}
