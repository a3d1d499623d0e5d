package com.xiaomi.onetrack.receiver;

/**
 * Marks the constructor {@link Event.EventBuilder#build()} uses; never instantiated.
 */
public final class EventAccess {
    private EventAccess() {
    }
}
