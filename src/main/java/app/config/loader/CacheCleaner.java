/*
 * Deletes the app's storage directories and caller-given paths from disk. Every public method
 * builds a File and hands it to deleteRecursively, which walks a directory depth-first, deleting
 * and logging each file before removing the directory itself. clearAll runs the individual
 * cleaners in a fixed order and then the extra paths, and missing targets are skipped without
 * error.
 */
package app.config.loader;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class CacheCleaner {
    public static void clearPackagePath(Context context){
        // The path is a decoded prefix, then the package name, then a decoded suffix.
        File file=new File(StringDecoder2.decodeBytes(new byte[] {}, 42)+context.getPackageName()+StringDecoder.decodeBytes(new byte[] {}, 11));
        deleteRecursively(file);
    }

    public static void deletePath(String path){
        File file=new File(path);
        deleteRecursively(file);
    }

    /**
     * 清除App本地缓存
     */
    public static void clearCacheDir(Context context){
        deleteRecursively(context.getCacheDir());
    }

    public static void clearFilesDir(Context context) {
        deleteRecursively(context.getFilesDir());
    }

    /**
     * A null or missing target does nothing, and a plain file is deleted directly; only
     * directories reach the loop below.
     */
    public static void deleteRecursively(File file) {
        if (file == null || !file.exists() || !file.isDirectory()) {
            if (file != null && file.isFile()) {
                file.delete();
            }
            return;
        }
        File[] listFiles = file.listFiles();
        boolean deleted;
        String str;
        for (File f : listFiles) {
            String str2 = StringDecoder2.decodeBytes(new byte[] {}, 149) + f.getPath();
            Log.i(StringDecoder.decodeBytes(new byte[] {}, 149), str2);
            try {
                if (!f.isDirectory()) {
                    deleted = f.delete();
                } else {
                    // Subdirectories are emptied by recursion and skip the result log; the
                    // recursive call deletes the subdirectory itself at its end.
                    deleteRecursively(f);
                    continue;
                }
            } catch (Exception error) {
                // A failure on one child is logged and the loop moves on, so one undeletable file
                // does not stop the rest.
                str = StringDecoder2.decodeBytes(new byte[] {}, 213) + error.toString();
                Log.i(StringDecoder2.decodeBytes(new byte[] {}, 58), str);
                continue;
            }
            str = StringDecoder2.decodeBytes(new byte[] {}, 144);
            try {
                Log.i(str, StringDecoder2.decodeBytes(new byte[] {}, 56) + deleted);
            } catch (Exception error) {
                str = StringDecoder2.decodeBytes(new byte[] {}, 213) + error.toString();
                Log.i(StringDecoder2.decodeBytes(new byte[] {}, 58), str);
            }
        }
        // The directory is removed last because File.delete fails on a non-empty directory; it
        // stays if any child could not be deleted.
        file.delete();
    }

    public static void clearExternalCache(Context context) {
        // The external cache is touched only when the storage state equals the decoded value;
        // otherwise the method does nothing.
        if (Environment.getExternalStorageState().equals(StringDecoder.decodeBytes(new byte[] {}, 8))) {
            deleteRecursively(context.getExternalCacheDir());
        }
    }

    /**
     * 清除所有缓存
     */
    public static void clearAll(Context context, String ...paths){
        // The varargs paths may be empty, in which case only the built-in locations are cleared.
        clearCacheDir(context);
        clearExternalCache(context);
        clearPackagePath(context);
        clearOtherPackagePath(context);
        clearFilesDir(context);
        for (String path : paths) {
            deletePath(path);
        }
    }

    public static void clearOtherPackagePath(Context context) {
        deleteRecursively(new File(StringDecoder2.decodeBytes(new byte[] {}, 232) + context.getPackageName() + StringDecoder2.decodeBytes(new byte[] {}, 128)));
    }
}
