/*
 * Sends POST requests on a background executor and returns the response body to a callback, and
 * records analytics events as a tag with a string map. updateLevel, reportEvent and reportPair all
 * go through sendReport to dispatch. dispatch copies the map, logs a line and passes the tag and
 * copy to EventTracker.track. The static level and startTime are shared: updateLevel only ever
 * raises level, and it stamps startTime on the first call it accepts.
 */
package ads.core;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.talmetec.EventTracker;

import java.util.HashMap;
import java.util.Map;

import app.config.ApiResponse;
import app.config.HttpClientManager;
import com.xiaomi.onetrack.util.Logger2;
import app.config.loader.PrefsStore2;
import app.config.loader.UsageTimer;
import app.internal.task.exec.ExecutorManager;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public final class AdManager2 {

    /**
     * Starting at -1 lets a first call with level 0 or higher pass the check in updateLevel.
     */
    public static int level = -1;
    /**
     * Stays 0 until updateLevel first accepts a level, after which it is never reset here.
     */
    public static long startTime;

    public interface ResultCallback {
        void onResult(String data);
    }

    /**
     * The callback runs on the executor's thread, not the caller's. It gets the body on success
     * and an empty string otherwise.
     */
    public static void requestAd(String url, final ResultCallback callback) {
        String fullUrl = StringDecoder.decode(new byte[] {}, 108) + url;
        String prefix = StringDecoder.decode(new byte[] {}, 117);
        Logger2.log(prefix, fullUrl);

        ExecutorManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ApiResponse res = HttpClientManager.getInstance().postText(fullUrl, "");
                // Only exactly 200 counts as success, so a 204 takes the failure branch.
                if (res.getCode() == 200) {
                    String report = StringDecoder2.decode(new byte[] {}, 207) + res.getBody();
                    String title = StringDecoder.decode(new byte[] {}, 117);

                    Logger2.log(title, report);

                    //callback
                    if (callback != null) {
                        callback.onResult(res.getBody());
                    }
                } else {
                    //callback
                    if (callback != null) {
                        callback.onResult("");
                    }

                    String errorTitle = StringDecoder.decode(new byte[] {}, 41);
                    String errorMessage = StringDecoder.decode(new byte[] {}, 36);
                    Logger2.log(errorTitle, errorMessage);
                }
            }
        });
    }

    public static void reportEvent(String name) {
        reportPair(name, name);
    }

    public static void updateLevel(int levelNumber) {
        // Levels must rise: after 3, a call with 2 or 3 returns at once, so each level reports at
        // most once while these statics live.
        if (levelNumber <= level) return; //do it only one time for this level
        level = levelNumber;
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }

        String tag = "";
        // A level outside 1 to 3 leaves tag empty, so nothing is sent, but level and startTime
        // still change.
        switch (level) {
            case 1:
                tag = StringDecoder2.decode(new byte[] {}, 175);
                break;
            case 2:
                tag = StringDecoder.decode(new byte[] {}, 6);
                break;
            case 3:
                tag = StringDecoder2.decode(new byte[] {}, 121);
                break;
        }

        if (tag.length() > 0) {
            ArrayMap<String, String> data = new ArrayMap<String, String>(1);

            data.put(StringDecoder2.decode(new byte[] {}, 168), Build.CPU_ABI);

            //time, capped at the limit, -1 when negative, otherwise rounded down to 100 ms
            long interval = System.currentTimeMillis() - startTime;
            long limit = 60 * 1000 * 10; //10 min
            if (interval > limit) {
                interval = limit;
            } else if (interval < 0) {
                interval = -1;
            } else {
                // For example, 12,345 ms becomes 12,300 and 15 minutes is capped at 600,000.
                interval = interval / 100 * 100;
            }
            data.put(StringDecoder.decode(new byte[] {}, 228), "" + interval);

            // A match sends an extra event under a second tag first, with the same data map.
            if (tag.equals(StringDecoder2.decode(new byte[] {}, 161))) {
                String tag1 = StringDecoder.decode(new byte[] {}, 83);
                sendReport(tag1, data);
            }

            //set tag, one time for this level
            sendReport(tag, data);

            if (TextUtils.equals(tag, StringDecoder2.decode(new byte[] {}, 244))) {
                int timeReported = PrefsStore2.getInt(StringDecoder2.decode(new byte[] {}, 114), 0);
                // A stored 0 means the usage report has not been sent. The flag is written before
                // sending, so a failed send is not retried.
                if (timeReported == 0) {
                    HashMap<String, String> data2 = new HashMap<String, String>();

                    long usage = UsageTimer.shared().getMillisSinceFirstLaunch();
                    data2.put(StringDecoder2.decode(new byte[] {}, 67), "" + usage);

                    //remember that this report was sent
                    PrefsStore2.putInt(StringDecoder2.decode(new byte[] {}, 212), 1);

                    //send report
                    String tag1 = StringDecoder2.decode(new byte[] {}, 35);
                    sendReport(tag1, data2);
                }
            }
        }
    }

    public static long getStartTime() {
        return startTime;
    }

    public static void sendReport(String tag, Map<String, String> data) {
        dispatch(tag, data, false);
    }



    /**
     * left serves as both the event tag and the single key.
     */
    public static void reportPair(String left, String right) {
        ArrayMap<String, String> data = new ArrayMap<String, String>(1);
        data.put(left, right);

        //send report
        sendReport(left, data);
    }


    /**
     * Null data sends an empty map. Values are copied into an Object-valued map for track.
     */
    public static void dispatch(String tag, Map<String,String> data, boolean isM) {
        HashMap<String, Object> object = new HashMap<String, Object>();
        if (data != null) {
            for (String key : data.keySet()) {
                object.put(key, data.get(key));
            }
        }

        // This URL is only logged; no request is made with it.
        String finalUrl = StringDecoder.decode(new byte[] {}, 224) + tag;
        String title = StringDecoder2.decode(new byte[] {}, 109);
        Logger2.log(title, finalUrl);

        EventTracker.track(tag, object);
    }

}
