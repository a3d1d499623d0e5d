/*
 * Holds one process-wide instance, created by getInstance with double-checked locking, that caches
 * an identifier string. getOaid runs under the instance lock. It returns the cached value once it
 * is non-empty; otherwise it queries a source until retryCount reaches maxRetries. Restricted
 * callers get an empty string, or an exception when debug logging is enabled.
 */
package com.xiaomi.onetrack.util.oaid;

import android.content.Context;

import com.xiaomi.onetrack.util.CallChecker;
import com.xiaomi.onetrack.util.Checker;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.SystemIds;
import com.xiaomi.onetrack.util.oaid.helpers.PrimaryOaidHelper;
import com.xiaomi.onetrack.util.oaid.helpers.SecondaryOaidHelper;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class OaidManager {
    private static final String tag = "";
    /**
     * volatile lets the unlocked first check in getInstance see a fully constructed object.
     */
    private static volatile OaidManager instance;
    private final int maxRetries = 3;
    private volatile boolean loaded = false;
    private volatile int retryCount = 0;
    /**
     * Empty or null means not yet obtained, and either one sends getOaid into a lookup.
     */
    private volatile String oaid = "";

    public OaidManager() {
    }

    public static OaidManager getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (OaidManager.class) {
            if (instance == null) {
                instance = new OaidManager();
            }
        }
        return instance;
    }

    // Every lookup attempt, successful or not, counts toward the limit.
    private boolean isRetryExhausted() {
        return this.retryCount >= maxRetries;
    }

    /**
     * With nothing cached, SystemIds is used when Checker.isSupported; otherwise PrimaryOaidHelper
     * is tried, then SecondaryOaidHelper. Each call that reaches a source adds one to retryCount.
     * For example, three empty results leave oaid empty, and every later call returns it without
     * querying.
     */
    public String getOaid(Context context) {
        synchronized (this) {
            if (CallChecker.isRestricted()) {
                if (Logger2.debugEnabled) {
                    throw new IllegalStateException(StringDecoder.timer(new byte[]{}, 93));
                }
                Logger2.error(tag, StringDecoder2.firstClassRef(new byte[]{}, 31));
                return "";
            } else if (this.oaid == null || this.oaid.equals("")) {
                if (isRetryExhausted()) {
                    Logger2.debug(tag, StringDecoder2.firstClassRef(new byte[]{}, 232));
                    return this.oaid;
                } else if (Checker.isSupported()) {
                    // The SystemIds result is stored as returned, even empty or null, and the
                    // helpers are not tried in this call.
                    this.oaid = SystemIds.getOaid(context);
                    this.retryCount++;
                    return this.oaid;
                } else {
                    String helperOaid = new PrimaryOaidHelper().getOaid(context);
                    if (helperOaid != null && !helperOaid.equals("")) {
                        this.oaid = helperOaid;
                        this.retryCount++;
                        return this.oaid;
                    }
                    // The secondary helper runs only when the primary one returned null or empty.
                    String fallbackOaid = new SecondaryOaidHelper().getOaid(context);
                    if (fallbackOaid == null || fallbackOaid.equals("")) {
                        this.retryCount++;
                        return this.oaid;
                    }
                    this.oaid = fallbackOaid;
                    this.retryCount++;
                    return this.oaid;
                }
            } else {
                return this.oaid;
            }
        }
    }
}
