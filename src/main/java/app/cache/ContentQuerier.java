/*
 * Reads one string column from a content provider selected by an identifier type. It returns null
 * when the resolver gives no cursor, logging a debug message, or when the cursor has no rows.
 */
package app.cache;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class ContentQuerier {
    public Context context;

    public ContentQuerier(Context context) {
        this.context = context;
    }

    public String query(int type, String ouid) {
        Uri uri = null;
        // Picks the provider URI for the requested identifier type; unknown types leave it null
        switch (type) {
            // Types 1 and 2 append the given ouid to their base URI, while types 0 and 4 use a
            // fixed URI and ignore ouid.
            case 1:
                uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 71) + ouid);
                break;
            case 2:
                uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 32) + ouid);
                break;
            case 0:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 221));
                break;
            case 4:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 68));
                break;
        }
        // Type 3 or any other unlisted value reaches resolver.query with uri still null.
        ContentResolver resolver = context.getContentResolver();
        Cursor c = resolver.query(uri, null, null, null, null);
        if (c != null) {
            String response = null;
            // Only the first row is read and any further rows are ignored, so an empty cursor
            // returns null after closing.
            if (c.moveToNext()) {
                response = c.getString(c.getColumnIndex(StringDecoder.decode(new byte[]{}, 205)));
            }
            c.close();
            return response;
        } else {
            Log.d(StringDecoder2.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 225));
            return null;
        }
    }
}
