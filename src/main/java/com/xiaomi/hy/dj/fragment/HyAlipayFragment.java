/*
 * Runs one payment through a payment SDK class that is loaded and invoked by reflection, then
 * turns the returned string into a status and reports the outcome to the base fragment. onPay does
 * the blocking reflective call on a new worker thread. Every dialog change, toast and error
 * callback is posted back to the activity's UI thread. One status hands off to queryResult for
 * confirmation, another is reported as a check error, and any other status is reported as a user
 * cancel. onQuery only reacts to one fixed order-info value.
 */
package com.xiaomi.hy.dj.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.xiaomi.onetrack.util.Logger2;
import app.log.core.printer.toast.ToastUtils;
import com.xiaomi.gamecenter.sdk.utils.ReporterUtils;
import com.xiaomi.hy.dj.model.PayResult;


import java.lang.reflect.Method;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class HyAlipayFragment extends BaseFragment {
    public static final String TAG = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPay(final String payType, final String result, String outOrderId) {
        // outOrderId is used only in this log line; the payment itself is driven by the result
        // string.
        Logger2.e(Logger2.DEF_TAG, StringDecoder.timer(new byte[]{}, 211) + result + StringDecoder.timer(new byte[]{}, 32) + outOrderId);

        // The reflective call returns its result synchronously, so the whole exchange runs on a
        // worker thread instead of the caller's thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // The payment SDK class is loaded and called by reflection
                    final Class cls = Class.forName(StringDecoder2.firstClassRef(new byte[]{}, 41));
                    // The SDK object is built with the fragment's current activity, which it needs
                    // for its own UI.
                    Object payTask = cls.getConstructor(Activity.class).newInstance(getActivity());
                    Method method = cls.getMethod(StringDecoder2.firstClassRef(new byte[]{}, 113), new Class[]{String.class, boolean.class});
                    // The order string is passed with a fixed true flag, and the return value is
                    // expected to be the SDK's raw result string.
                    Object result1 = method.invoke(payTask, result, true);

                    // If the SDK returns something other than a String, this cast throws and the
                    // catch block reports PAY_FAILED_ERROR.
                    PayResult payResult = new PayResult((String) result1);
                    String resultStatus = payResult.getResultStatus();

                    Logger2.d(Logger2.DEF_TAG, StringDecoder2.firstClassRef(new byte[]{}, 169) + payResult.toString());

                    // A null status would throw here and also end in the catch block.
                    if (resultStatus.equals(StringDecoder.timer(new byte[]{}, 9))) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Logger2.d(Logger2.DEF_TAG, StringDecoder2.firstClassRef(new byte[]{}, 204));
                                dialog.setMessage(StringDecoder2.firstClassRef(new byte[]{}, 64));
                                // Success is not reported here; after the dialog text changes,
                                // confirmation is left to queryResult with the two long values.
                                queryResult(payType, 4000L, 1000L);
                            }
                        });
                    } else if (resultStatus.equals(StringDecoder2.firstClassRef(new byte[]{}, 223))) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(getActivity(), StringDecoder.timer(new byte[]{(byte) 62, (byte) 56, (byte) 8, (byte) 39, (byte) 13, (byte) 27, (byte) 15, (byte) 40, (byte) 9, (byte) 51, (byte) 9, (byte) 16}, 13));
                                // This branch both calls back and sends USER_CHECK_ERROR to the
                                // reporter.
                                callbackErrorcode(Constants.USER_CHECK_ERROR);
                                ReporterUtils.getInstance().report(Constants.USER_CHECK_ERROR);
                            }
                        });
                    } else {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(getActivity(), StringDecoder2.firstClassRef(new byte[]{(byte) 164, (byte) 0, (byte) 0, (byte) 59, (byte) 52, (byte) 6, (byte) 0, (byte) 24, (byte) 52, (byte) 13, (byte) 25, (byte) 14, (byte) 3, (byte) 33, (byte) 63, (byte) 59, (byte) 62, (byte) 47, (byte) 8, (byte) 36, (byte) 45, (byte) 8, (byte) 35}, 59));
                                // Every status that matches neither earlier value lands here and
                                // is reported as a user cancel, with no reporter call.
                                callbackErrorcode(Constants.USER_CANCEL_ERROR);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Failures in class lookup, construction, method lookup, invoke, the cast or
                    // the status check all end here as PAY_FAILED_ERROR.
                    e.printStackTrace();
                    Logger2.e(StringDecoder2.firstClassRef(new byte[]{}, 182), StringDecoder2.firstClassRef(new byte[]{}, 38));
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callbackErrorcode(Constants.PAY_FAILED_ERROR);
                        }
                    });
                }
            }
        };

        // A new thread is started for each call, and no reference is kept to join or stop it.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onQuery(String orderInfo) {
        Logger2.d(Logger2.DEF_TAG, StringDecoder.timer(new byte[]{}, 251) + orderInfo);
        // Any other value is only logged; this one is both reported and returned to the callback
        // as code 169.
        if (orderInfo.equals(StringDecoder.timer(new byte[]{}, 209))) {
            Logger2.d(Logger2.DEF_TAG, StringDecoder2.firstClassRef(new byte[]{}, 74));
            ReporterUtils.getInstance().report(169);
            callbackErrorcode(169);
        }


    }

}
