package com.checker;

import android.text.TextUtils;

/**
 * Checks an event before it is reported: a name that can be reported is one that is not empty.
 */
public class EventChecker {

    public static boolean check(String eventName) {
        return !TextUtils.isEmpty(eventName);
    }
}
