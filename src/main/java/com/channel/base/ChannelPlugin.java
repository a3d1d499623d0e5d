package com.channel.base;

import android.app.Activity;
import android.content.Context;

import app.pay.order.SdkCore;
import app.pay.order.TrackInfo;

/**
 * A channel's sign-in and billing plug-in, hosted by {@link SdkCore}: set up once (after the consent gate),
 * told the activity lifecycle, asked to pay; the pay result goes back to the game through {@link #notifyPayResult}.
 */
public abstract class ChannelPlugin {
    private boolean initialized;

    /** Sets the plug-in up; returns at once when it already is. */
    public abstract boolean init(Context context);

    /** Whether init has succeeded: the plug-in stays on from then, and only then takes payments. */
    public boolean isAlwaysOn() {
        return initialized;
    }

    public boolean checkStatus(Context context) {
        return context != null;
    }

    public void onInitSuccess() {
        initialized = true;
        SdkCore.getInstance().onInit(this);
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public abstract void pay(Activity activity, TrackInfo track);

    public abstract int getChannelId();

    public abstract String getChannelName();

    public abstract int getProductType();

    public void notifyPayFailed(TrackInfo track) {
        notifyPayResult(track);
    }

    /** Hands the order's result to the game. */
    public void notifyPayResult(TrackInfo track) {
        SdkCore.getInstance().onPayResult(track);
    }
}
