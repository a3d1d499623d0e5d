/*
 * Draws a placeholder banner: a band that fills the bounds, with one line of text centered on it
 * and sized from the screen density.
 */
package util.flow.flow.view;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * The channel's logo banner art: a plain placeholder (a solid band with the given text).
 */
public class LogoDrawable extends Drawable {
    private final String text;
    private final Paint fill = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LogoDrawable(Activity activity, String text) {
        this.text = text;
        fill.setColor(0xFFFF6700);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 16 scaled by the density gives the text size in pixels, e.g. 32 px at density 2.
        textPaint.setTextSize(16 * activity.getResources().getDisplayMetrics().density);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(getBounds(), fill);
        // The text's baseline sits on the vertical center of the bounds.
        canvas.drawText(text, getBounds().exactCenterX(), getBounds().exactCenterY(), textPaint);
    }

    @Override
    public int getIntrinsicHeight() {
        // Three times the text size, e.g. 96 px for 32 px text.
        return (int) (textPaint.getTextSize() * 3);
    }

    @Override
    public void setAlpha(int alpha) {
        // Only the band's paint takes the alpha and the color filter; the text keeps its own
        // paint.
        fill.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fill.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
