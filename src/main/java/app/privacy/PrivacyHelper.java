/*
 * Tracks whether the user has accepted the privacy terms as a boolean in private shared
 * preferences. Until that flag is set, it opens PelneFenActivity with an age extra and parks the
 * caller's callback on the shared instance.
 */
package app.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.pelnefen.PelneFenActivity;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.lang.ref.WeakReference;

/**
 * Keeps the "agreed" flag in shared preferences and opens the gate activity until it is set.
 */
public class PrivacyHelper {

    public static PrivacyHelper instance;

    /**
     * Held weakly so the helper does not pin an Activity; once collected, isAgreed reports false
     * and the writers do nothing.
     */
    public WeakReference<Context> contextRef;

    /**
     * Set by showPelneFen just before the gate opens; not cleared in this class.
     */
    public PermissionCallback callback;

    public PrivacyHelper(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    public static PrivacyHelper getInstance(Context context) {
        // Created lazily without locking; the first call's context is kept and later contexts are
        // ignored.
        if (instance == null) {
            instance = new PrivacyHelper(context);
        }
        return instance;
    }

    public boolean isAgreed() {
        if (contextRef.get() != null) {
            // File and key names come from the decoders by index; mode 0 is Context.MODE_PRIVATE.
            SharedPreferences sp = contextRef.get().getSharedPreferences(StringDecoder2.firstClassRef(new byte[]{}, 150), 0);
            return sp.getBoolean(StringDecoder2.firstClassRef(new byte[]{}, 77), false);
        }
        return false;
    }

    public void markAgreed() {
        if (contextRef.get() != null) {
            SharedPreferences sp = contextRef.get().getSharedPreferences(StringDecoder.decode(new byte[]{}, 251), 0);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(StringDecoder2.firstClassRef(new byte[]{}, 153), true);
            // commit writes to disk synchronously before returning; its result is ignored.
            editor.commit();
        }
    }

    public void resetAgreed() {
        if (contextRef.get() != null) {
            SharedPreferences sp = contextRef.get().getSharedPreferences(StringDecoder.decode(new byte[]{}, 172), 0);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(StringDecoder.decode(new byte[]{}, 38), false);
            editor.commit();
        }
    }

    public static void showPelneFen(@NonNull Activity activity, int age, @NonNull PermissionCallback callback) {
        if (!PrivacyHelper.getInstance(activity).isAgreed()) {
            PrivacyHelper.getInstance(activity).callback = callback;
            Intent gateIntent = new Intent(activity, PelneFenActivity.class);
            gateIntent.putExtra(StringDecoder.decode(new byte[]{}, 130), age);
            activity.startActivity(gateIntent);
        } else {
            // Already agreed: the callback fires at once and no activity starts.
            callback.onGranted();
        }
    }

    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive results to nearest, e.g. 11 dp at density
        // 1.5 gives 16.5 + 0.5, so 17 px.
        return (int) (dpValue * scale + 0.5f);
    }

}
