package com.xiaomi.hy.dj.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * A pay channel's screen part: starts a pay, confirms it by queries, and reports an error code to its caller.
 */
public abstract class BaseFragment extends Fragment {
    public ProgressDialog dialog;
    public OnPayResultListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface OnPayResultListener {
        void onErrorCode(int code);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new ProgressDialog(getActivity());
    }

    public abstract void onPay(String payType, String result, String outOrderId);

    public abstract void onQuery(String orderInfo);

    // Queries the pay result every interval until timeout has passed.
    public void queryResult(final String payType, final long timeout, final long interval) {
        if (timeout <= 0) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onQuery(payType);
                queryResult(payType, timeout - interval, interval);
            }
        }, interval);
    }

    public void callbackErrorcode(int code) {
        handler.removeCallbacksAndMessages(null);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (listener != null) {
            listener.onErrorCode(code);
        }
    }
}
