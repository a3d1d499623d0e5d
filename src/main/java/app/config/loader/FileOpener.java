/*
 * Opens a file in another app by starting an intent with a fixed action and MIME type. From
 * Android N on, it shares a FileProvider content URI and grants read access to it; older versions
 * pass a plain file URI. A null file does nothing.
 */
package app.config.loader;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.File;

public class FileOpener {

    public static void openFile(Context context, File file) {
        if (file != null) {
            Intent intent;
            Uri uriForFile;
            String type;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent = new Intent(StringDecoder2.decode(new byte[]{}, 34));
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The authority must match a FileProvider declared in the manifest, and the file
                // must sit under a path that provider exposes; otherwise getUriForFile throws
                // IllegalArgumentException.
                uriForFile = FileProvider.getUriForFile(context, context.getPackageName() + StringDecoder.decode(new byte[]{}, 237), file);
                type = StringDecoder2.decode(new byte[]{}, 10);
            } else {
                intent = new Intent(StringDecoder.decode(new byte[]{}, 64));
                uriForFile = Uri.fromFile(file);
                type = StringDecoder2.decode(new byte[]{}, 159);
            }
            intent.setDataAndType(uriForFile, type);
            // addFlags keeps the read grant set above. NEW_TASK lets a non-Activity context start
            // the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
