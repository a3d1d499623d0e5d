/*
 * Connects an ad source to the mediation base class, passing most ad and lifecycle calls straight
 * to the PageManager singleton. loadAdSource gives PageManager the app version and then sets the
 * shared static isAcBackOpen flag from a config value. The adapter name, tag, log text and config
 * key are built at run time by StringDecoder or StringDecoder2 from a byte array and an index.
 */
package com.ads.adapter;

import android.app.Activity;

import com.config.ConfigReader;

import ads.mediation.base.AdHost;
import ads.mediation.base.AdRequest;
import ads.mediation.core.base.AdSource;
import ads.core.AppConfig;
import ads.mediation.base.StringTable;
import ads.rewardvideo.PageManager;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import com.xiaomi.onetrack.util.Logger2;

public class AdAdapter extends AdSource {
    public static final String adapterName;
    public static final String TAG;
    /**
     * In this class it is written only by loadAdSource, so it reads false until that runs, and
     * each later load recomputes it.
     */
    public static boolean isAcBackOpen;

    static {
        adapterName = StringDecoder2.firstClassRef(new byte[] {},
                119);
        TAG = StringDecoder2.firstClassRef(new byte[] {},
                130);
    }

    @Override
    public boolean init(Activity activity) {
        super.init(activity);
        Logger2.log(StringDecoder2.firstClassRef(new byte[] {},
                142), StringDecoder2.firstClassRef(new byte[] {},
                6));
        return true;
    }

    @Override
    public void loadAdSource(StringTable stringTable) {
        PageManager.getInstance().loadSource(stringTable.getAppVersion());
        String s = ConfigReader.resolveValue(StringDecoder.timer(new byte[] {},
                32));
        // The flag is true only when the resolved config value equals this decoded string; any
        // other value clears it.
        isAcBackOpen = s.equals(StringDecoder.timer(new byte[] {},
                98));
    }

    @Override
    public void openSplash(String firstId, String secondId, String firstKey, String secondKey) {
        PageManager.getInstance().sendRequest(firstId, secondId, firstKey, secondKey);
    }

    @Override
    public void checkAD(AdRequest request) {
    }

    @Override
    public void clearTimeOutAd(AdRequest request) {
        PageManager.getInstance().clearTimeout(request);
    }

    @Override
    public void loadAD(AdRequest request) {
        PageManager.getInstance().load(request);
    }

    @Override
    public void openAD(AdRequest request, AdHost host) {
        PageManager.getInstance().showAd(request, host);
    }

    @Override
    public void closeAD(AdRequest request) {
        PageManager.getInstance().close(request);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.pause(StringDecoder.timer(new byte[] {},
                94), StringDecoder.timer(new byte[] {},
                26));
    }

    @Override
    public void onDestroy() {
        // PageManager is bound to the activity AppConfig now reports, and this happens before the
        // base class runs its own teardown.
        PageManager.getInstance().bindActivity(AppConfig.getCurrent().getActivity());
        super.onDestroy();
    }

    @Override
    public String getName() {
        return StringDecoder2.firstClassRef(new byte[] {},
                12);
    }

    /**
     * This overload takes a prepared request and goes to showSplash, while the four-string
     * override goes to sendRequest.
     */
    public void openSplash(AdRequest request, String reader) {
        PageManager.getInstance().showSplash(request, reader);
    }
}
