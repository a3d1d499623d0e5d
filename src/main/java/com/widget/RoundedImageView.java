/*
 * Draws the view's drawable clipped to a rounded rectangle that fills the view. Each onDraw turns
 * the drawable into a bitmap and wraps it in a clamped BitmapShader. The shader is scaled so the
 * bitmap covers the view, and a round rect is then painted with it. The corner radius comes from a
 * styled attribute or from setRadius, and the Matrix and Paint are reused across draws while the
 * shader is rebuilt each frame.
 */
package com.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.yh.gdahc.mi.R;

public class RoundedImageView extends AppCompatImageView {
    /**
     * The constructor always overwrites this default of 10 with the attribute value, so a view
     * with no attribute set has radius 0.
     */
    private int radius = 10;
    private Matrix matrix;
    private BitmapShader bitmapShader;
    private Paint paint;

    {
        // The instance initializer runs before the constructor body, so paint already exists when
        // setAntiAlias is called on it.
        matrix = new Matrix();
        paint = new Paint();
    }

    public RoundedImageView(Context context) {
        // The constructors chain down to the three-argument one, so every path runs the same
        // setup.
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);

        // Rounded clipping with a shader needs a software layer on older API levels.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[] {
                R.attr.cv_
        });
        // Index 0 is the only attribute in the array, and the value falls back to 0 when that
        // attribute is absent.
        radius = typedArray.getDimensionPixelOffset(0, 0);
        typedArray.recycle();
    }

    /**
     * The view is not invalidated here, so a new radius shows only on the next draw.
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable supplies its bitmap directly, while any other drawable is rendered into
        // a new ARGB_8888 bitmap.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        // Drawables that report no intrinsic size use the view's size instead, so a 200x100 view
        // gives a 200x100 bitmap.
        int w = drawable.getIntrinsicWidth() <= 0
                ? getWidth()
                : drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight() <= 0
                ? getHeight()
                : drawable.getIntrinsicHeight();

        Bitmap bitmap = Bitmap.createBitmap(
                w, h, Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);

        return bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        // A negative radius is clamped to 0 and stored, so the clamp also holds for later draws.
        if (radius < 0) {
            radius = 0;
        }
        Bitmap bitmap = drawableToBitmap(getDrawable());
        bitmapShader = new BitmapShader(
                bitmap,
                Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP
        );

        // Scale the bitmap so that it covers the whole view.
        float scale = 1.0f;
        // For a 100x50 bitmap in a 200x200 view, xScale is 2 and yScale is 4, so scale is 4 and
        // the bitmap becomes 400x200. It covers the view, and the overflow past the right edge is
        // cut off because scaling starts at the origin.
        if (
                bitmap.getWidth() != getWidth()
                        || bitmap.getHeight() != getHeight()
        ) {
            float xScale = getWidth() * 1.0f / bitmap.getWidth();
            float yScale = getHeight() * 1.0f / bitmap.getHeight();
            scale = Math.max(xScale, yScale);
        }

        // setScale replaces whatever the reused matrix held, so no earlier frame's scale builds
        // up.
        matrix.setScale(scale, scale);
        bitmapShader.setLocalMatrix(matrix);
        paint.setShader(bitmapShader);

        RectF rect = new RectF(
                0,
                0,
                getWidth(),
                getHeight()
        );

        // The same radius is used on both axes, which makes the corners circular arcs.
        canvas.drawRoundRect(
                rect,
                radius,
                radius,
                paint
        );
    }
}
