/*
 * Shrinks a TextView's font so its text fits the measured width, keeping the size between a
 * minimum and a maximum in pixels. onMeasure stores the width left after the margin. Each onDraw
 * then measures the text at the maximum size, scales the size down in proportion if the text is
 * too wide, clamps it, applies it and draws. The three sizes come from dp defaults, which XML
 * attributes can override in initAttributes.
 */
package widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.yh.gdahc.mi.R;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import com.xiaomi.onetrack.util.Logger2;
import app.ui.navigation.flow.ui.DensityUtil;

@SuppressLint("AppCompatCustomView")
public class AutoResizeTextView extends TextView {

    /**
     * These starting values are overwritten by initAttributes in every constructor.
     */
    public float mMinTextSize = 4;
    public float mMaxTextSize = 10;
    public float mMargin = 6; //默认值

    /**
     * Stays 0 until the first onMeasure. onDraw compares text widths in pixels against it.
     */
    public int availableWidth;//最大宽度


    public void setmMargin(float mMargin) {
        this.mMargin = mMargin;
    }

    public float getmMargin() {
        return mMargin;
    }

    public float getmMinTextSize() {
        return mMinTextSize;
    }

    public void setmMinTextSize(float mMinTextSize) {
        this.mMinTextSize = mMinTextSize;
    }

    public float getmMaxTextSize() {
        return mMaxTextSize;
    }

    public void setmMaxTextSize(float mMaxTextSize) {
        this.mMaxTextSize = mMaxTextSize;
    }

    public AutoResizeTextView(Context context) {
        this(context, null);
        // initAttributes resets all three sizes from their defaults on each call, so the repeated
        // calls along the constructor chain end with the same values.
        initAttributes(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
        initAttributes(context, attrs);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * 获取文本宽度
     */
    public int measureTextWidth(Paint paint, String str) {
        // Each glyph width is rounded up before summing, so the total can be slightly larger than
        // the drawn text. Null or empty text gives 0.
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }


    @Override
    public void onDraw(Canvas canvas) {

        float currentTextSize = mMaxTextSize;
        // The paint is copied so that changing its size does not touch the view's own paint.
        Paint maxPaint = new Paint(getPaint());
        maxPaint.setTextSize(currentTextSize);
        float textWidth = measureTextWidth(maxPaint, getText().toString());
        // Width grows in proportion to size, so the new size is the available width divided by the
        // width per pixel of size. For example, at a 28px maximum, text 400px wide with 300px
        // available gives 300 / (400 / 28) = 21px.
        if (textWidth > availableWidth) {
            //重点的算法再这，需要根据需求理解！！
            //得到每个文字所占长宽，所以采用每个文字大小乘以长度，得到文本内容最终的大小
            currentTextSize = (availableWidth / (textWidth / currentTextSize));
        }
        // Clamping keeps the result in range. If availableWidth is still 0, the scaled size is 0
        // and ends up at the minimum.
        if (currentTextSize < mMinTextSize)
            currentTextSize = mMinTextSize;
        if (currentTextSize > mMaxTextSize){
            currentTextSize = mMaxTextSize;
        }
        Logger2.logInfo(StringDecoder.decode(new byte[]{},252),StringDecoder2.firstClassRef(new byte[]{},205) + currentTextSize);
        Logger2.logInfo(StringDecoder2.firstClassRef(new byte[]{},87),StringDecoder2.firstClassRef(new byte[]{},187) + mMaxTextSize);
        // COMPLEX_UNIT_PX is used because all three sizes are already held in pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);

        //这里需要注意，需要在设置完textSize之后在调用 super.onDraw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The margin is taken off the spec size, so a 500px spec with a 12px margin leaves 488px.
        availableWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) - mMargin);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        // The defaults are the results of DensityUtil.dpToPx for 8, 14 and 6.
        mMinTextSize = DensityUtil.dpToPx(context, 8);
        mMaxTextSize = DensityUtil.dpToPx(context, 14);

        this.mMargin = DensityUtil.dpToPx(context, 6);
        if (attrs != null) {
            int[] set = new int[]{R.attr.ds4, R.attr.rin, R.attr.ube};
            TypedArray t = context.obtainStyledAttributes(attrs, set);
            // The indices are positions in set: 0 is the margin, 1 the maximum and 2 the minimum.
            // A missing attribute keeps its default, and getDimension returns values in pixels.
            mMinTextSize = t.getDimension(2, mMinTextSize);
            mMaxTextSize = t.getDimension(1, mMaxTextSize);
            mMargin     = t.getDimension(0, mMargin);
            // The TypedArray must be recycled after use so the framework can reuse it.
            t.recycle();
        }
    }

}
