/*
 * A TextView that owns a second TextView built from the same attributes and paints it beneath its
 * own text. Each measure copies the text across when it differs, and layout parameters and bounds
 * are forwarded so both views share one box.
 */
package com.solrodor;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

public class MirrorTextView extends TextView {
	public TextView mirror;
	
	@Override
	public void onDraw(Canvas canvas) {
		// The mirror is drawn first so this view's own text paints over it.
		mirror.draw(canvas);
		super.onDraw(canvas);
	}
	
	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		mirror.layout(left, top, right, bottom);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		CharSequence text = mirror.getText();
        if (text == null || !text.equals(getText())) {
            mirror.setText(getText());
            // Schedules a redraw so the newly copied mirror text is shown.
            postInvalidate();
        }
        mirror.measure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		mirror.setLayoutParams(params);
	}

	public MirrorTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mirror = new TextView(context, attrs);
	}
}
