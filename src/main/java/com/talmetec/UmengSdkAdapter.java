/*
 * Bridges the ModuleHooks callbacks to Umeng. isSupported initializes UmengAnalytics as a side
 * effect, and the pay hooks forward their arguments unchanged to UMGameAgent. onEventWithData
 * copies the caller's parameters, adds device identifiers, wraps them through
 * UmengAnalytics.buildCommonParams and reports them with MobclickAgent.onEventObject. The event is
 * reported under its raw name, or under composed names when it matches one of six known events.
 * The lifecycle, configuration and user-property hooks do nothing.
 */
package com.talmetec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

import analytics.agent.ModuleHooks;
import com.xiaomi.onetrack.util.Logger2;
import analytics.umeng.report.UmengAnalytics;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class UmengSdkAdapter extends ModuleHooks {

    private static final String defaultTag = null;

    @Override
    public boolean isSupported(Context context) {
        // Calling isSupported is what starts analytics initialization, and it reports support
        // unconditionally.
        Logger2.log(StringDecoder.decode(new byte[]{}, 168), StringDecoder2.decode(new byte[]{}, 157));
        UmengAnalytics.initAnalytics(context);
        return true;
    }

    @Override
    public void onConfigure(Context context, String config) {
    }

    @Override
    public void onActivityCreate(Activity activity) {
    }

    @Override
    public void onActivityStart(Activity activity) {
    }

    @Override
    public void onActivityResume(Activity activity) {

    }

    @Override
    public void onActivityPause(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onSetUserProperty(Context ctx, String name, String value) {

    }

    @Override
    public void onPay(double money, double coins, int source) {
        UMGameAgent.pay(money, coins, source);
    }

    @Override
    public void onPayItem(double money, String item, int amount, double price, int source) {
        UMGameAgent.pay(money, item, amount, price, source);
    }

    @Override
    public void onEventWithData(Context context, String eventName, HashMap<String, String> params) {
        String tag = StringDecoder.decode(new byte[]{}, 25);
        Logger2.log(tag, StringDecoder2.decode(new byte[]{}, 132) + eventName);
        // The raw map holds both Integer and String values, because the values under some keys are
        // converted below.
        HashMap hashMap = new HashMap<>();
        String label;
        // The first matching name out of six picks the label. An unmatched name leaves the label
        // empty, which sends the event through the plain report at the end. A null eventName
        // throws here.
        if (eventName.equals(StringDecoder2.decode(new byte[]{}, 71))) {
            label = StringDecoder.decode(new byte[]{}, 115);
        } else if (eventName.equals(StringDecoder2.decode(new byte[]{}, 249))) {
            label = StringDecoder2.decode(new byte[]{}, 33);
        } else if (eventName.equals(StringDecoder2.decode(new byte[]{}, 244))) {
            label = StringDecoder2.decode(new byte[]{}, 223);
        } else if (eventName.equals(StringDecoder2.decode(new byte[]{}, 196))) {
            label = StringDecoder2.decode(new byte[]{}, 5);
        } else if (eventName.equals(StringDecoder.decode(new byte[]{}, 178))) {
            label = StringDecoder2.decode(new byte[]{}, 52);
        } else if (eventName.equals(StringDecoder2.decode(new byte[]{}, 30))) {
            label = StringDecoder.decode(new byte[]{}, 164);
        } else {
            label = "";
        }
        // A null params map throws here. One specific key is skipped, so it never reaches the
        // report.
        for (String key : params.keySet()) {
            if (StringDecoder2.decode(new byte[]{}, 67).equals(key)) {
                continue;
            } else {
                String value = params.get(key);
                // Non-empty values under keys containing a given substring become Integers, so
                // "12" becomes 12. Values such as "1.5" or "3000000000" throw
                // NumberFormatException, which is caught, and the value is kept as text. Null or
                // empty values are copied as they are.
                if (key.contains(StringDecoder.decode(new byte[]{}, 91)) && !TextUtils.isEmpty(value)) {
                    try {
                        hashMap.put(key, Integer.valueOf(value));
                    } catch (Exception e) {
                        hashMap.put(key, value);
                    }
                } else {
                    hashMap.put(key, value);
                }
            }
        }
        // Device fields are written after the copy, so they overwrite any caller parameter that
        // uses the same key.
        hashMap.put(StringDecoder2.decode(new byte[]{}, 160), DeviceInfo.getInstallId());
        hashMap.put(StringDecoder2.decode(new byte[]{}, 170), DeviceInfo.getPackageSignature());
        hashMap.put(StringDecoder2.decode(new byte[]{}, 108), DeviceInfo.getDeviceModel());
        // The phone id and the stored config are added only when they are non-empty, which avoids
        // blank entries.
        if (!TextUtils.isEmpty(DeviceInfo.getCachedPhoneId())) {
            hashMap.put(StringDecoder.decode(new byte[]{}, 133), DeviceInfo.getCachedPhoneId());
        }
        if (!TextUtils.isEmpty(DeviceInfo.getStoredConfig())) {
            hashMap.put(StringDecoder2.decode(new byte[]{}, 58), DeviceInfo.getStoredConfig());
        }
        Logger2.log(StringDecoder2.decode(new byte[]{}, 240), StringDecoder2.decode(new byte[]{}, 177) + eventName + StringDecoder2.decode(new byte[]{}, 209) + label + StringDecoder2.decode(new byte[]{}, 235) + hashMap.toString());
        // The wrapped map, not hashMap, is what every report below sends.
        HashMap commonParams = UmengAnalytics.buildCommonParams(hashMap);
        if (label.length() > 0) {
            // For three particular event names, an extra event is reported first. Its name is
            // built from a parameter value and the label; a missing parameter is concatenated as
            // "null".
            if (eventName.equals(StringDecoder.decode(new byte[]{}, 36)) || eventName.equals(StringDecoder2.decode(new byte[]{}, 178)) || eventName.equals(StringDecoder2.decode(new byte[]{}, 251))) {
                MobclickAgent.onEventObject(context, StringDecoder.decode(new byte[]{}, 195) + params.get(StringDecoder.decode(new byte[]{}, 224)) + StringDecoder2.decode(new byte[]{}, 125) + label, commonParams);
            }
            String detail = params.get(StringDecoder.decode(new byte[]{}, 130));
            // Labels containing a particular substring replace the caller's detail value with a
            // fixed string.
            if (label.contains(StringDecoder.decode(new byte[]{}, 197))) {
                detail = StringDecoder2.decode(new byte[]{}, 114);
            }
            MobclickAgent.onEventObject(context, StringDecoder2.decode(new byte[]{}, 91) + params.get(StringDecoder2.decode(new byte[]{}, 11)) + StringDecoder2.decode(new byte[]{}, 63) + detail + StringDecoder2.decode(new byte[]{}, 227) + label, commonParams);
            // Labelled events return here, so their raw name is never reported. The three names
            // above therefore produce two events, and the other labelled names produce one.
            return;
        }
        MobclickAgent.onEventObject(context, eventName, commonParams);
    }
}
