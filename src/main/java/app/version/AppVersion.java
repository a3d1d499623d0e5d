/*
 * Reads the installed app's version code and name and compares them with the values last stored
 * through PrefsStore2. getVersionCode caches both in static fields, and saveVersion and
 * isVersionChanged call it first so versionName is filled before it is written or compared.
 * Calling saveVersion after a change is detected makes later checks return false until the
 * installed version differs again.
 */
package app.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.config.loader.PrefsStore2;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class AppVersion {
    /**
     * -1 means not yet looked up; the package manager is queried only while the field holds this
     * value.
     */
    public static long versionCode=-1;
    public static String versionName="";

    public static long getVersionCode(Context context){
        if (versionCode==-1){
            PackageManager packageManager=context.getPackageManager();
            try {
                PackageInfo packageInfo=packageManager.getPackageInfo(context.getPackageName(),0);
                // From Android P the long version code is read; older releases only have the int
                // field, which widens to long.
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){
                    versionCode= packageInfo.getLongVersionCode();
                }else{
                    versionCode= packageInfo.versionCode;
                }
                versionName=packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // Resetting to -1 makes the next call retry the lookup.
                versionCode=-1;
            }
        }
        return versionCode;
    }

    //存储版本数据
    public static void saveVersion(Context context){
        long code=getVersionCode(context);
        PrefsStore2.saveLong(StringDecoder.decodeBytes(new byte[] {}, 57), "", code);
        PrefsStore2.saveString(StringDecoder2.decodeBytes(new byte[] {}, 128), "", versionName);
    }

    //版本是否有发生变化
    public static boolean isVersionChanged(Context context){
        // If either stored value is missing, as on a first run before saveVersion, the version
        // counts as changed.
        if (PrefsStore2.contains(StringDecoder2.decodeBytes(new byte[] {}, 94), "")&&
                PrefsStore2.contains(StringDecoder2.decodeBytes(new byte[] {}, 0), "")){
            long code=getVersionCode(context);
            long oldCode=PrefsStore2.getLong(StringDecoder.decodeBytes(new byte[] {}, 22), "", -1);
            String oldName=PrefsStore2.getString(StringDecoder2.decodeBytes(new byte[] {}, 128), "", "");
            // Code and name must both match; a new name with the same code still reports a change.
            if (code==oldCode&&versionName.equals(oldName)){
                return false;
            }else{
                return true;
            }
        }else{
            return true;
        }
    }
}
