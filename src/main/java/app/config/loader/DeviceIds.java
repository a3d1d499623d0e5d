/*
 * Static helpers that gather device and network identifiers and screen measurements. getMacAddress
 * relies on getLocalIpAddress to pick the interface whose hardware address it formats, and the
 * frame and cutout checks delegate to DisplayCutoutHelper. Both telephony lookups return an empty
 * string on API 29 and above or without their permission, and they swallow exceptions so callers
 * get a fallback value. Setting keys, permission names and service names are decoded through
 * StringDecoder or StringDecoder2 on each call.
 */
package app.config.loader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.ads.mediation.DisplayCutoutHelper;

import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class DeviceIds {

    /**
     * Returns the first address, across all interfaces, that is neither loopback nor contains the
     * decoded substring in its host address, or null if none qualifies.
     */
    public static InetAddress getLocalIpAddress() {
        InetAddress ip = null;
        try {
            Enumeration<NetworkInterface> enumNetworkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (enumNetworkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = enumNetworkInterfaces.nextElement();
                Enumeration<InetAddress> enumInetAddress = networkInterface.getInetAddresses();
                while (enumInetAddress.hasMoreElements()) {
                    ip = enumInetAddress.nextElement();
                    // The break keeps ip set, while the else resets it so the outer check only
                    // stops on a real match and a rejected last address is not returned.
                    if (!ip.isLoopbackAddress() && !ip.getHostAddress().contains(StringDecoder.decode(new byte[]{}, 194))) {
                        break;
                    } else {
                        ip = null;
                    }
                }
                if (ip != null) {
                    break;
                }
            }
        } catch (SocketException e) {
            // Only the initial interface enumeration can throw here, so this path returns null.
            e.printStackTrace();
        }
        return ip;
    }

    /**
     * Passes straight through to DisplayCutoutHelper, so its reflection exceptions reach the
     * caller.
     */
    public static Rect getVisibleFrame(Activity activity) throws IllegalAccessException, InvocationTargetException {
        return DisplayCutoutHelper.getSafeAreaRect(activity);
    }

    @SuppressLint("HardwareIds")
    public static String getSecureSetting(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(new byte[]{}, 8));
    }

    @SuppressLint("HardwareIds")
    public static String getImsi(Context context) {
        String imsi = "";
        // API 29 and above return the empty string without checking the permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return imsi;
        }
        if (ContextCompat.checkSelfPermission(context, StringDecoder.decode(new byte[]{}, 178)) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 159));
                if (telephonyManager.getSubscriberId() != null) {
                    imsi = telephonyManager.getSubscriberId();
                }
            } catch (Exception e) {
                // A failure prints and leaves imsi empty.
                System.out.println(e.toString());
            }
        }
        return imsi;
    }

    /**
     * Activities use the window's visible display frame, which excludes areas such as the status
     * bar, while other contexts use the default display's full metrics; a missing WindowManager
     * yields 0 by 0.
     */
    public static Size getScreenSize(Context context) {
        Size size = new Size(0, 0);
        if (context instanceof Activity) {
            Rect frame = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            size = new Size(frame.width(), frame.height());
        } else {
            WindowManager wm = (WindowManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 161));
            if (wm != null) {
                DisplayMetrics outMetrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(outMetrics);
                size = new Size(outMetrics.widthPixels, outMetrics.heightPixels);
            }
        }
        return size;
    }

    public static boolean isFullScreen(Activity act) throws IllegalAccessException, InvocationTargetException {
        return DisplayCutoutHelper.hasDisplayCutout(act);
    }

    public static String getStateLabel(Context context) {
        // Chooses between two decoded labels according to AppInfo.isTablet.
        if (AppInfo.isTablet(context)) {
            return StringDecoder2.decode(new byte[]{}, 158);
        }
        return StringDecoder.decode(new byte[]{}, 238);
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String deviceId = "";
        int nSdkVersion = Build.VERSION.SDK_INT;
        if (nSdkVersion >= Build.VERSION_CODES.Q) {
            return deviceId;
        }
        if (ContextCompat.checkSelfPermission(context, StringDecoder2.decode(new byte[]{}, 137)) != PackageManager.PERMISSION_GRANTED) {
            return deviceId;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 229));
            if (telephonyManager.getDeviceId() != null) {
                deviceId = telephonyManager.getDeviceId();
            }
            // On API 26 and above the IMEI takes precedence and MEID is used only when it is null;
            // below 26 the getDeviceId value stands.
            if (nSdkVersion < Build.VERSION_CODES.O) {
                if (telephonyManager.getDeviceId() != null) {
                    deviceId = telephonyManager.getDeviceId();
                }
            } else {
                if (telephonyManager.getImei() != null) {
                    deviceId = telephonyManager.getImei();
                } else {
                    deviceId = telephonyManager.getMeid();
                }
            }
        } catch (Exception e) {
        }
        // Any exception leaves deviceId at whatever it held when it was thrown.
        return deviceId;
    }

    public static String getMacAddress() {
        // This decoded default is returned unchanged if any step throws, for example when no local
        // address is found or there is no hardware address.
        String strMacAddr = StringDecoder.decode(new byte[]{}, 178);
        try {
            byte[] macAddress = NetworkInterface.getByInetAddress(getLocalIpAddress()).getHardwareAddress();
            StringBuilder buf = new StringBuilder();
            for (int idx = 0; idx < macAddress.length; idx++) {
                if (idx != 0) {
                    buf.append(':');
                }
                // Masking with 0xFF maps signed bytes to 0 to 255, so -1 gives ff, and one-digit
                // values are zero-padded, making bytes {0x0A, 0xFF} read 0A:FF after upper-casing.
                String hex = Integer.toHexString(macAddress[idx] & 0xFF);
                if (hex.length() == 1) {
                    hex = "0" + hex;
                }
                buf.append(hex);
            }
            strMacAddr = buf.toString().toUpperCase();
        } catch (Exception e) {

        }
        return strMacAddr;
    }

}
