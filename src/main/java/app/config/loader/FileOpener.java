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
            if (Build.VERSION.SDK_INT >= 24) {
                intent = new Intent(StringDecoder2.decode(new byte[]{}, 34));
                intent.setFlags(1);
                uriForFile = FileProvider.getUriForFile(context, context.getPackageName() + StringDecoder.decode(new byte[]{}, 237), file);
                type = StringDecoder2.decode(new byte[]{}, 10);
            } else {
                intent = new Intent(StringDecoder.decode(new byte[]{}, 64));
                uriForFile = Uri.fromFile(file);
                type = StringDecoder2.decode(new byte[]{}, 159);
            }
            intent.setDataAndType(uriForFile, type);
            intent.addFlags(268435456);
            context.startActivity(intent);
        }
    }
}
