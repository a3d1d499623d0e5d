/*
 * Reads integer settings from the app's loaded config, or from an XML file in the app's files
 * directory when none is loaded, and builds two yes/no checks on top of them. isFeatureEnabled and
 * checkStatus go through hasFlag into getIntConfig, which calls readXmlValue only when AppConfig
 * returns no config. It also offers a sleep helper and a routine that finishes the app's tasks and
 * kills its processes.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

import com.xiaomi.onetrack.util.Logger2;
import app.config3.XmlConfig;
import ads.core.AppConfig;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class SystemUtils {

    public static boolean isFeatureEnabled() {
        boolean hasFlag = hasFlag(StringDecoder.decode(new byte[]{}, 166));
        Logger2.log(StringDecoder2.decode(new byte[]{}, 199), StringDecoder.decode(new byte[]{}, 107) + hasFlag);
        return hasFlag;
    }

    /**
     * getIntConfig returns -1 for a missing or unparsable value, so such a key counts as set, and
     * only a stored "0" makes this false.
     */
    public static boolean hasFlag(String str) {
        return getIntConfig(str) != 0;
    }


    public static void sleep(int i2) {
        try {
            // The interruption is printed and swallowed, so the caller cannot tell that the sleep
            // ended early.
            Thread.sleep(i2);
        } catch (InterruptedException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Parses the file and returns the text of the first element with tag str anywhere under the
     * root. It returns null if the file is missing or unparsable, or if no element has that tag.
     */
    public static String readXmlValue(String str) {
        String absolutePath = AppConfig.getInstance().getContext().getFilesDir().getAbsolutePath()
                + File.separator + StringDecoder.decode(new byte[]{}, 231);
        File file = new File(absolutePath);
        DocumentBuilderFactory newInstance = DocumentBuilderFactory.newInstance();
        String value = null;
        try {
            InputStream newInputStream = new FileInputStream(file);
            Element element = (Element) newInstance.newDocumentBuilder().parse(newInputStream).getDocumentElement().getElementsByTagName(str).item(0);
            if (element != null) {
                value = element.getTextContent();
            }
        } catch (Exception unused) {
        }
        return value;
    }

    public static void exitApp(Activity activity) {
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(StringDecoder.decode(new byte[]{}, 218));
        // getAppTasks needs API 21, so older devices skip straight to killing processes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
            if (appTasks != null) {
                for (ActivityManager.AppTask appTask : appTasks) {
                    Logger2.trace(StringDecoder.decode(new byte[]{}, 224), StringDecoder2.decode(new byte[]{}, 60) + appTask.getTaskInfo());
                    appTask.finishAndRemoveTask();
                }
            }
        }
        // Every other listed process is killed first and the calling one last, since killing
        // itself would end the loop.
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : activityManager.getRunningAppProcesses()) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 33), StringDecoder2.decode(new byte[]{}, 156) + runningAppProcessInfo.processName);
            if (runningAppProcessInfo.pid != Process.myPid()) {
                Logger2.log(StringDecoder2.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 20) + runningAppProcessInfo.processName);
                Process.killProcess(runningAppProcessInfo.pid);
            }
        }
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        Process.killProcess(Process.myPid());
        // This exit is reached only if killProcess returns before the process dies.
        System.exit(0);
    }

    /**
     * Examples: a stored "5" gives 5 and "0" gives 0, while "", "abc" or having no config at all
     * gives -1.
     */
    public static int getIntConfig(String str) {
        XmlConfig config = AppConfig.getInstance().getConfig();
        if (config == null) {
            // fall back to the config stored in the app's files directory
            String readXmlValue = readXmlValue(StringDecoder2.decode(new byte[]{}, 46));
            // A null or empty value leaves config null, and that case ends in -1 below.
            if (readXmlValue != null && readXmlValue.length() > 0) {
                config = XmlConfig.fromXml(readXmlValue);
            }
        }
        if (config != null) {
            String orDefault = config.getOrDefault(str, "");
            Logger2.log(StringDecoder.decode(new byte[]{}, 13), StringDecoder2.decode(new byte[]{}, 20) + str + StringDecoder2.decode(new byte[]{}, 78) + orDefault);
            if (TextUtils.isEmpty(orDefault)) {
                return -1;
            }
            try {
                return Integer.parseInt(orDefault);
            } catch (Exception unused) {
                return -1;
            }
        }
        return -1;
    }

    /**
     * Follows the same path as isFeatureEnabled with a different decoded key, so a missing key
     * also reports true.
     */
    public static boolean checkStatus() {
        boolean hasFlag = hasFlag(StringDecoder.decode(new byte[]{}, 70));
        Logger2.log(StringDecoder2.decode(new byte[]{}, 78), StringDecoder2.decode(new byte[]{}, 223) + hasFlag);
        return hasFlag;
    }
}
