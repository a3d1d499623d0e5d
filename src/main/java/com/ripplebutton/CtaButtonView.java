/*
 * Builds a button from a centred TextView that fills the frame's width. Its background is a
 * RippleDrawable, rebuilt from buttonColor and ripplesColor whenever either setter runs.
 */
package com.ripplebutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yh.gdahc.mi.R;

/**
 * Call-to-action button: a text on a coloured background with a ripple on touch.
 */
public class CtaButtonView extends FrameLayout {
    private final TextView buttonView;
    private int buttonColor;
    private int ripplesColor;

    public CtaButtonView(Context context) {
        this(context, null);
    }

    public CtaButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        buttonView = new TextView(context);
        buttonView.setGravity(Gravity.CENTER);
        buttonView.setTextColor(getResources().getColor(R.color.i9_cta_text));
        // Ten density-independent pixels converted to device pixels; for example, a density of 2.0
        // gives 20 px of padding on each side.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        buttonView.setPadding(pad, pad, pad, pad);
        addView(buttonView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        buttonColor = getResources().getColor(R.color.i9_cta);
        // The ripple starts in the button's own colour until setRipplesColor changes it.
        ripplesColor = buttonColor;
        updateBackground();
    }

    public TextView getButtonView() {
        return buttonView;
    }

    public void setButtonColor(int color) {
        buttonColor = color;
        updateBackground();
    }

    public void setRipplesColor(int color) {
        ripplesColor = color;
        updateBackground();
    }

    private void updateBackground() {
        // Rebuilt after every colour change because the drawable captures both colours when it is
        // made; the constructor sets both fields before its first call.
        buttonView.setBackground(new RippleDrawable(ColorStateList.valueOf(ripplesColor), new ColorDrawable(buttonColor), null));
    }
}
