/*
 * Implements the crash SDK's client callbacks, most of which just log their arguments through
 * Logger2. onGetCallbackInfo reads a process-name list, a UMCrashCallback and a Context from
 * static fields of a class loaded by name. It then builds the extra text for the requested
 * callback type: a JSON list of process names, the result of a private payload method, or the user
 * callback's string. onLogGenerated also passes the log source to UmengAnalytics.trackPage, and
 * the upload hook hands the log file back unchanged.
 */
package app.crash.client;

import android.content.Context;
import android.util.Log;

import com.uc.crashsdk.export.ICrashClient;
import com.umeng.umcrash.UMCrashCallback;
import com.umeng.umcrash.UMCrashUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import analytics.umeng.report.UmengAnalytics;
import com.xiaomi.onetrack.util.Logger2;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class UmCrashClient implements ICrashClient {
    @Override
    public void onAddCrashStats(String key, int code, int count) {
        // Logs the key, code and count joined by fixed separators and changes no state.
        Logger2.info(StringDecoder.decode(new byte[]{}, 169), StringDecoder2.firstClassRef(new byte[]{}, 23) + key + StringDecoder2.firstClassRef(new byte[]{}, 191) + code + StringDecoder.decode(new byte[]{}, 80) + count);
    }

    @Override
    public void onCrashRestarting(boolean requiredSync) {
        // Only logs the restart flag; nothing is done to delay or block the restart.
        Logger2.info(StringDecoder.decode(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 119) + requiredSync);
    }

    @Override
    public String onGetCallbackInfo(String type, boolean withReason) {
        ArrayList<String> processNames = null;
        try {
            // Reads private static state of the crash SDK through reflection.
            Class<?> cls = Class.forName(StringDecoder.decode(new byte[]{}, 191));
            // A missing field throws NoSuchFieldException, which the outer handler turns into a
            // null result.
            Field processNamesField = cls.getDeclaredField(StringDecoder.decode(new byte[]{}, 155));
            processNamesField.setAccessible(true);
            // get(null) reads a static field; if the field were an instance field, this would
            // throw and the outer handler would return null.
            processNames = (ArrayList<String>) processNamesField.get(null);
            Field callbackField = cls.getDeclaredField(StringDecoder2.firstClassRef(new byte[]{}, 167));
            callbackField.setAccessible(true);
            UMCrashCallback callback = (UMCrashCallback) callbackField.get(null);
            Field contextField = cls.getDeclaredField(StringDecoder.decode(new byte[]{}, 154));
            contextField.setAccessible(true);
            Context context = (Context) contextField.get(null);

            // A null process list is logged with a size of 0.
            Logger2.info(StringDecoder.decode(new byte[]{}, 177), StringDecoder2.firstClassRef(new byte[]{}, 117) + (processNames != null ? processNames.size() : 0) + StringDecoder2.firstClassRef(new byte[]{}, 251) + callback + StringDecoder2.firstClassRef(new byte[]{}, 112) + context);

            if (StringDecoder.decode(new byte[]{}, 48).equals(type)) {
                try {
                    // A null or empty list returns null rather than a JSON object with an empty
                    // array.
                    if (processNames == null || processNames.size() <= 0) {
                        return null;
                    }
                    JSONObject root = new JSONObject();
                    root.put(StringDecoder2.firstClassRef(new byte[]{}, 72), 0);
                    root.put(StringDecoder.decode(new byte[]{}, 105), StringDecoder2.firstClassRef(new byte[]{}, 207));
                    JSONArray logAttachList = new JSONArray();
                    // Null entries are skipped, so the array can be shorter than the list: ["a",
                    // null, "b"] yields two items.
                    for (int i = 0; i < processNames.size(); i++) {
                        String name = processNames.get(i);
                        if (name != null) {
                            JSONObject item = new JSONObject();
                            item.put(StringDecoder.decode(new byte[]{}, 117), name);
                            logAttachList.put(item);
                        }
                    }
                    root.put(StringDecoder2.firstClassRef(new byte[]{}, 12), logAttachList);
                    String extra = root.toString();
                    // This catch only guards the log call, so the built JSON is returned either
                    // way.
                    try {
                        Log.i(StringDecoder2.firstClassRef(new byte[]{}, 155), StringDecoder2.firstClassRef(new byte[]{}, 247) + extra);
                        return extra;
                    } catch (Throwable th) {
                        return extra;
                    }
                } catch (Throwable th2) {
                    return null;
                }
            }
            if (StringDecoder.decode(new byte[]{}, 91).equals(type)) {
                // Looks up a private static method that takes a Context and invokes it with the
                // reflected context, passing it on even if it is null.
                Method getAppCrashJsonPayloadMethod = cls.getDeclaredMethod(StringDecoder2.firstClassRef(new byte[]{}, 55), Context.class);
                getAppCrashJsonPayloadMethod.setAccessible(true);
                String appCrash = (String) getAppCrashJsonPayloadMethod.invoke(null, context);
                Logger2.info(StringDecoder.decode(new byte[]{}, 34), StringDecoder2.firstClassRef(new byte[]{}, 45) + appCrash);
                return appCrash;
            } else if (StringDecoder2.firstClassRef(new byte[]{}, 217).equals(type)) {
                // Without a registered callback, this type yields null.
                if (callback != null) {
                    String userData = callback.onCallback();
                    if (userData == null) {
                        return null;
                    }
                    // The byte length is measured after trimming, using the platform default
                    // charset, but the untrimmed string is what gets returned or split. A 300-byte
                    // result goes through splitByByte with a limit of 256, while exactly 256 bytes
                    // is returned as is.
                    if (userData.trim().getBytes().length > 256) {
                        return UMCrashUtils.splitByByte(userData, 256);
                    }
                    return userData;
                }
                return null;
            } else {
                // Any unrecognized type yields null.
                return null;
            }
        } catch (Throwable e) {
            // Failures from reflection, invocation or the user callback all end here: the stack
            // trace is printed, an error is logged, and null is returned.
            e.printStackTrace();
            Logger2.error(StringDecoder.decode(new byte[]{}, 26), StringDecoder2.firstClassRef(new byte[]{}, 84) + e);
            return null;
        }
    }

    @Override
    public void onLogGenerated(File logFile, String logFrom) {
        Logger2.info(StringDecoder2.firstClassRef(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 150) + logFrom + StringDecoder.decode(new byte[]{}, 125) + logFile.toString());
        // The log source string is reported to analytics as a page name.
        UmengAnalytics.trackPage(logFrom);
    }

    @Override
    public void onClientProcessLogGenerated(String logFrom, File profilingLog, String logFileName) {
        
    }

    @Override
    public File onBeforeUploadLog(File logFile) {
        // Returning the argument means the SDK uploads the same file it passed in.
        return logFile;
    }
}
