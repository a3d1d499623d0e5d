/*
 * Works out the app's install channel by asking, in turn, the Hume SDK, the Kuaishou Turbo helper
 * and a channel block read from the installed APK. Each getter validates the value, stores it
 * untrimmed in rawChannel and strips a trailing "_<integer>" suffix. resolveChannel runs this
 * chain once and caches the result in channel, while getChannel returns the untrimmed form. Both
 * fields are plain instance state with no locking.
 */
package app.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.bytedance.applog.convert.hume.readapk.HumeSDK;
import com.kwai.monitor.payload.TurboHelper;

import java.io.File;

import app.apk.channel.reader.ApkChannelReader;
import com.xiaomi.onetrack.util.Logger2;
import app.core.util.device.Singleton.ServiceRegistry;

public class ChannelHelper extends ServiceRegistry {

    /**
     * Cached result of resolveChannel; null means not yet resolved, and after resolution it is
     * never null, so later calls skip the lookup.
     */
    public String channel = null;
    /**
     * Untrimmed value from whichever getter last accepted one, which can differ from the source of
     * channel, e.g. Hume gives "_12" (trimmed to empty), then Turbo gives an over-long value.
     */
    public String rawChannel = null;

    public static ChannelHelper shared() {
        // Taken from the registry's getInstance keyed by this class and cast back.
        return (ChannelHelper) ChannelHelper.getInstance(ChannelHelper.class);
    }

    public final String getHumeChannel(Context context) {
        String channel = "";
        try {
            if(context == null){
                return channel;
            }
            // Values up to 30 characters pass; longer ones become the marker "error_csj" and leave
            // rawChannel unchanged. Any exception is printed and whatever channel held at that
            // moment is returned.
            channel = HumeSDK.getChannel(context);
            if(TextUtils.isEmpty(channel)){
                return "";
            }else{
                if(channel.length() > 0){
                    if(channel.length() <=30){
                        rawChannel = channel;
                        if(channel.contains("_")){
                            String[] split = channel.split("_");
                            // Only an exact two-part split with an integer tail is trimmed:
                            // "abc_12" gives "abc", "abc_x" and "a_b_1" stay whole, and "_12"
                            // trims to an empty string.
                            if(split.length == 2){
                                try {
                                    // A non-numeric or out-of-int-range tail throws here, and the
                                    // catch leaves channel as the untrimmed value.
                                    Integer.parseInt(split[1]);
                                    channel = channel.split("_")[0];
                                }catch (Exception e){

                                }
                            }
                        }
                    }else{
                        channel = "error_csj";
                    }
                }else{
                    channel = "";
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return channel;
    }

    public final String getTurboChannel(Context context) {
        String channel = "";
        try {
            if(context == null){
                return channel;
            }
            // Same rules as the Hume lookup, except that over-long values become "error_kuaishou"
            // and parse failures are printed.
            channel = TurboHelper.getChannel(context);
            if(TextUtils.isEmpty(channel)){
                return "";
            }else{
                if(channel.length() > 0){
                    if(channel.length() <=30){
                        rawChannel = channel;
                        if(channel.contains("_")){
                            String[] split = channel.split("_");
                            if(split.length == 2){
                                try {
                                    Integer.parseInt(split[1]);
                                    channel = channel.split("_")[0];
                                }catch (Throwable e1){
                                    e1.printStackTrace();
                                }
                            }
                        }
                    }else{
                        channel = "error_kuaishou";
                    }
                }else{
                    channel = "";
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return channel;
    }

    public final String getFileChannel(File apkFile) {
        String channel = "";
        String channelTemp = null;
        try {
            // A failure here is only printed; a null result, thrown or returned, moves on to the
            // fallback reader.
            channelTemp = ApkChannelReader.readPrimaryChannel(apkFile);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            if (channelTemp == null) {
                channelTemp = ApkChannelReader.readFallbackChannel(apkFile);
            }
            if(TextUtils.isEmpty(channelTemp)){
                channel = "";
            }else{
                // The file path accepts at most 9 characters, stricter than the 30 of the SDK
                // lookups; "huawei_store" (12) yields "".
                if(channelTemp.length() < 10){
                    rawChannel = channelTemp;
                    if(channelTemp.contains("_")){
                        String[] split = channelTemp.split("_");
                        if(split.length == 2){
                            try {
                                Integer.parseInt(split[1]);
                                // Here a non-integer tail falls back to the whole value
                                // explicitly, because channel starts as "" rather than as the read
                                // value.
                                channel = channelTemp.split("_")[0];
                            }catch (Throwable e1){
                                e1.printStackTrace();
                                channel = channelTemp;
                            }
                        }else{
                            channel = channelTemp;
                        }
                    }else{
                        channel = channelTemp;
                    }

                }else{
                    channel = "";
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // If the fallback read throws, channelTemp is still null, so this method can return
            // null despite the "" default.
            channel = channelTemp;
        }
        return channel;
    }

    public final String getApkChannel(Context context) {
        String channel = "";
        String apkPath = getApkPath(context);
        // A null context or missing ApplicationInfo gives a null path, which yields "" rather than
        // an error.
        if (apkPath != null) {
            final File apkFile = new File(apkPath);
            channel = getFileChannel(apkFile);
        }
        return channel;
    }

    public static String getApkPath(Context context) {
        try {
            ApplicationInfo appInfo =  context.getApplicationInfo();
            if (appInfo == null)
                return null;
            return appInfo.sourceDir;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    // Tries the Hume channel, then the Kuaishou channel, then the channel stored in the APK file.
    public String resolveChannel(Context context) {
        if (channel == null) {
            channel = getHumeChannel(context);
            Logger2.log("", "csj_channel: " + channel);
            if (TextUtils.isEmpty(channel)) {
                channel = getTurboChannel(context);
            }
            Logger2.log("", "kuaishou_channel: " + channel);
            if (TextUtils.isEmpty(channel)) {
                channel = getApkChannel(context);
            }
            Logger2.log("", "gdt_channel: " + channel);
            if (!TextUtils.isEmpty(channel) && "null".equals(channel)) {
                channel = "";
            }
            // Guarantees channel ends non-null, which marks the lookup as done for later calls.
            if (TextUtils.isEmpty(channel)) {
                channel = "";
            }
        }
        Logger2.log("", "channel: " + channel);
        return channel;
    }

    public String getChannel(Context context) {
        if(rawChannel == null){
            resolveChannel(context);
            // When channel was already resolved, resolveChannel does not rerun the getters, so
            // rawChannel may still be null or empty and is normalised to "" here.
            if(TextUtils.isEmpty(rawChannel)){
                rawChannel = "";
            }
        }
        return rawChannel;
    }
}
