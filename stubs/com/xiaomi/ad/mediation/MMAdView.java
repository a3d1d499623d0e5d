// Stands in for the ad view the MiMo ad SDK draws: a plain box with the ad's text and a close button,
// which report a click and a close to the ad that shows it. Loads answer after LOAD_DELAY_MS.
package com.xiaomi.ad.mediation;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MMAdView extends LinearLayout {
    public static final long LOAD_DELAY_MS = 100;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public final TextView body;
    public final Button close;

    public MMAdView(Context context, String text, final Runnable onClick, final Runnable onClose) {
        super(context);
        setBackgroundColor(Color.rgb(255, 224, 130));
        body = new TextView(context);
        body.setText(text);
        body.setTextColor(Color.BLACK);
        body.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) { onClick.run(); }
        });
        close = new Button(context);
        close.setText("X");
        close.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(MMAdView.this);
                onClose.run();
            }
        });
        addView(body, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(close);
    }

    /** Answers a load after the service's short delay. */
    public static void later(Runnable r) {
        handler.postDelayed(r, LOAD_DELAY_MS);
    }
}
