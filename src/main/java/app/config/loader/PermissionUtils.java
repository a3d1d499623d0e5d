/*
 * Checks, requests and reports Android permissions for the app's own package, picking runtime or
 * install-time checks by API level.
 */
package app.config.loader;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {

    /**
     * Matching is by substring, so a short name such as CAMERA matches android.permission.CAMERA;
     * an unknown package or no requested permissions gives false.
     */
    public static boolean declaresPermission(Context context, String permissionName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissions = packageInfo.requestedPermissions;
            if (permissions == null) {
                return false;
            }

            for (String permission : permissions) {
                if (permission.contains(permissionName)) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    public static boolean hasPermission(Context context, String permission) {
        // From API 23 runtime grants are checked through ContextCompat, while earlier levels ask
        // PackageManager, where permissions are granted at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkResult = ContextCompat.checkSelfPermission(context, permission);
            return checkResult == PackageManager.PERMISSION_GRANTED;
        } else {
            int checkResult = context.getPackageManager().checkPermission(permission, context.getPackageName());
            return checkResult == PackageManager.PERMISSION_GRANTED;
        }
    }

    public static void requestPermissions(Activity activity, String... permissions) {
        if (permissions != null && permissions.length > 0) {
            try {
                // Every request uses code 1, which onRequestPermissionsResult receives back; null
                // or empty arrays are skipped and thrown exceptions are ignored.
                ActivityCompat.requestPermissions(activity, permissions, 1);
            } catch (Exception e) {
            }
        }
    }

    public static boolean hasAllPermissions(Context context, String... permissions) {
        // Stops at the first permission not granted, and an empty list returns true.
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean needsRuntimePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

}
