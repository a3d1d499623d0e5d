// Stands in for pl.droidsonroids.gif.GifImageView (android-gif-drawable): the library decodes GIFs in its
// native library, built for Android only, which does not load under Robolectric. Shows drawables as a plain ImageView.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
