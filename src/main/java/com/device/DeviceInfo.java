package com.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;

import ads.core.AppConfig;

/**
 * Device facts. Issue 5 owns this class: this holds only the members the analytics host calls
 * (limitedEvent), so the host builds here; on merge issue 5's version replaces this file.
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static String getCurrentWifiSsid() {
        try {
            WifiManager wifi = (WifiManager) AppConfig.getInstance().getContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            return info == null ? "" : info.getSSID();
        } catch (Exception e) {
            return "";
        }
    }

    public static int getMusicVolume() {
        AudioManager audio = (AudioManager) AppConfig.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static int getChargingPlugType() {
        return batteryExtra(BatteryManager.EXTRA_PLUGGED);
    }

    public static int getBatteryLevel() {
        return batteryExtra(BatteryManager.EXTRA_LEVEL);
    }

    private static int batteryExtra(String name) {
        Intent battery = AppConfig.getInstance().getContext()
                .registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery == null ? -1 : battery.getIntExtra(name, -1);
    }
}
