package app.config.loader;

import android.content.Context;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/**
 * Dimension resource helper
 */
public class DimensionUtils {

    /**
     * Looks up a dimension resource by name and returns its size
     * @param context Context
     * @return Size in pixels, or 0 if the resource does not exist
     */
    public static int getNamedDimension(Context context) {
        int dimenId = context.getResources().getIdentifier(
                StringDecoder2.decode(new byte[]{}, 51),
                StringDecoder2.decode(new byte[]{}, 160),
                StringDecoder.decode(new byte[]{}, 222));
        int dimenSize = 0;
        if (dimenId > 0) {
            dimenSize = context.getResources().getDimensionPixelSize(dimenId);
        }
        return dimenSize;
    }

}
