package analytics.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public abstract class ModuleHooks {

    public abstract boolean isSupported(Context context);

    public abstract void onConfigure(Context context, String tag);

    public abstract void onEventWithData(Context context, String eventId, java.util.HashMap<String, String> params);

    public void onCustomEvent(Context context, String eventId, java.util.HashMap<String, String> params) {}

    public abstract void onSetUserProperty(Context context, String key, String value);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onGeoEvent(double latitude, String locationId, int type, double longitude, int duration);

    public abstract void onActivityCreate(Activity activity);

    public abstract void onActivityStart(Activity activity);

    public abstract void onActivityResume(Activity activity);

    public abstract void onActivityPause(Activity activity);

    public abstract void onLocation(double latitude, double longitude, int accuracy);

}
