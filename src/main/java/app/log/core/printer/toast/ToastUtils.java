/*
 * Shows content as a short Android toast; call it on a thread that has a Looper, usually the main
 * thread.
 */
package app.log.core.printer.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showToast(Context context, String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }
}
