/*
 * A FrameLayout that, when given a nonzero ratio, forces one dimension from the other before
 * normal measuring. Orientation 0 derives width from the offered height, orientation 1 derives
 * height from the offered width, and any other value leaves both specs as given. Ratio and
 * orientation come from XML attributes or the setters, and a setter's change takes effect on the
 * next measure pass.
 */
package com.daldevel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yh.gdahc.mi.R;

public class AspectFrameLayout extends FrameLayout {
    private float ratio = 0.0f;
    private int screenOrientation = -1;

    
    public float getRatio() {
        return this.ratio;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.screenOrientation == 0) {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            if (this.ratio != 0.0f) {
                // Example: offered height 1000 with ratio 0.5625 gives an exact width of 562,
                // since the cast truncates.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (size * this.ratio), MeasureSpec.EXACTLY);
            }
        } else if (this.screenOrientation == 1) {
            int size = MeasureSpec.getSize(widthMeasureSpec);
            if (this.ratio != 0.0f) {
                // Example: offered width 1080 with ratio 0.5625 gives an exact height of 1920.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (size / this.ratio), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public AspectFrameLayout(Context context) {
        super(context);
    }

    public AspectFrameLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        // Index 0 is the ratio and index 1 the orientation, matching the array order; a missing
        // orientation defaults to 0, not the field's -1.
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, new int[]{R.attr.vug, R.attr.ayc});
        this.ratio = attributes.getFloat(0, 0.0f);
        this.screenOrientation = attributes.getInt(1, 0);
        attributes.recycle();
    }

    public AspectFrameLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
