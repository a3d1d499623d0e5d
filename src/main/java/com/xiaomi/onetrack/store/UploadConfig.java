/*
 * Static checks consulted before uploading: whether the remote ids and the disabled check allow
 * sending, whether the network is connected, how long to wait for a policy, and a flag noting
 * whether the database is empty. That flag is volatile and also read and written through
 * synchronized accessors.
 */
package com.xiaomi.onetrack.store;

import android.text.TextUtils;

import com.xiaomi.onetrack.crypto.RemoteConfig;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Checker;
import com.xiaomi.onetrack.util.Logger2;

import app.strings.AltStringDecoder;
import app.strings.StringDecoder;

public class UploadConfig {
    private static String logTag = StringDecoder.decode(new byte[]{}, 195);
    private static volatile boolean dbEmpty = false;
    private static volatile boolean isOnetrackEnable = true;

    public static boolean isConfigValid() {
        try {
            String[] tokens = RemoteConfig.getInstance().getIds();
            // Both of the first two ids must be non-empty; a null or too-short array throws, is
            // caught below and gives false.
            boolean isTokenEmpty = TextUtils.isEmpty(tokens[0]) || TextUtils.isEmpty(tokens[1]);
            boolean hasPolicyReturned = Checker.isDisabled(UploadConfig.logTag);
            return !isTokenEmpty && !hasPolicyReturned;
        } catch (Exception e) {
            Logger2.logThrowable(UploadConfig.logTag, AltStringDecoder.decode(new byte[]{}, 40), e);
        }
        return false;
    }

    public static synchronized boolean isDbEmpty() {
        return dbEmpty;
    }


    public static boolean isSendAllowed() {
        return NetworkUtils.isNetworkConnected();
    }

    public static int getInterval(int policyId) {
        // With debug logging on, the interval is always 0, skipping the lookup.
        if (Logger2.debugEnabled) {
            Logger2.log(logTag, StringDecoder.decode(new byte[]{}, 82));
            return 0;
        }
        int interval = 60 * 1000;
        try {
            // The map is keyed by policyId + 1, so policy 0 reads key 1; a missing key unboxes
            // null, throws, and leaves the 60 * 1000 default in place.
            interval = CloudConfigManager.getIntervalMap().get(policyId + 1);
        } catch (Exception e) {
        }
        Logger2.log(logTag, AltStringDecoder.decode(new byte[]{}, 46) + interval);
        return interval;
    }

    public static synchronized void setDbEmpty(boolean empty) {
        dbEmpty = empty;
    }
}
