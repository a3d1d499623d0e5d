/*
 * Shows a centered popup that fills the screen width and fits its content height, with the
 * orientation read from the shared PopupConfig. The activity registers itself with PopupConfig
 * before the base onCreate runs. The back key is ignored, so the click handler's finish() is the
 * only way this code closes it.
 */
package com.dialog;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.yh.gdahc.mi.R;

import app.config3.PopupConfig;

public class PrivacyDialogActivity extends FragmentActivity implements View.OnClickListener {


    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        // The requested orientation is applied on every API level except 26 (Android O); on that
        // level the activity keeps whatever orientation it inherits.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(PopupConfig.getInstance().getOrientation());
        }
        PopupConfig.getInstance().attach(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.u3m);
        findViewById(R.id.wo).setOnClickListener(this);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves touch events that no child view consumed unhandled here.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wo) {
            finish();
        }
    }

}
