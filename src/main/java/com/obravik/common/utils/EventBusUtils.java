/*
 * Wraps the default bus of the simple eventbus library. A null event is logged and dropped, and an
 * event without a tag is posted untagged. Subscribers are added to and removed from the same
 * shared bus.
 */
package com.obravik.common.utils;

import org.simple.eventbus.EventBus;

public class EventBusUtils {

    private static EventBus eventBus = EventBus.getDefault();


    public static void postEvent(Object event, String tag) {
        if (null == event) {
            LogUtils.e("event appear null");
        } else {
            if (tag == null) {
                eventBus.post(event);
            } else {
                eventBus.post(event, tag);
            }
        }
    }

    public static void addSubscriber(Object subscriber) {
        eventBus.register(subscriber);
    }

    public static void removeSubscriber(Object subscriber) {
        eventBus.unregister(subscriber);
    }

}
