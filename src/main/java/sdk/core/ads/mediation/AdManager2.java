package sdk.core.ads.mediation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nhtthn.hywxhg;
import com.pfyyjd.viplvp;
import com.yh.gdahc.mi.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.mediation.base.AdRequest;
import ads.mediation.base.NativeAdInfo;
import ads.mediation.base.slot.ApiResponse;
import ads.mediation.base.slot.ChildViewCloseListener;
import sdk.core.ads.cache.BannerCache;
import app.ui.ads.nativead.NativeAdBase;
import sdk.core.ads.view.TipViews;
import sdk.core.common.app.action.AdActionHandler;
import sdk.core.common.app.config.ConfigStore;
import ads.core.AppConfig;
import app.core.util.device.Singleton.ServiceRegistry;
import sdk.core.common.util.strategy.CacheConfig;
import sdk.core.common.util.support.ConfigDecryptor;
import sdk.core.common.util.support.ContentReader;
import com.xiaomi.onetrack.util.Logger2;
import app.config.loader.UiHandler;
import app.ui.flow.navigation.FullScreenAdManager;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class AdManager2 extends ServiceRegistry {
    public List<AdListener> adListeners = new ArrayList<>();

    public View tipView;

    public final ArrayList<ChildViewCloseListener> childListeners = new ArrayList<>();
    public JSONArray excludeKeywords = null;

    public List<Callback> callbacks = new ArrayList<>();

    public boolean isAdShowing;
    public int activeCount = 0;

    public boolean timeExpired = false;
    public long startTime = 0;

    public boolean pending = false;
    public int rewardAdsShowing = 0;

    public AdManager2() {
        new HashMap<>();
    }

    public static AdManager2 getInstance(){
        return (AdManager2) ServiceRegistry.getInstance(AdManager2.class);
    }

    public final void loadConfig(Context context){
        String encryptedConfig = ContentReader.read(ConfigStore.getInstance().getValue(StringDecoder.decode(new byte[]{}, 131)) + StringDecoder2.decode(new byte[]{}, 201) + ConfigStore.getInstance().getValue(StringDecoder2.decode(new byte[]{}, 68)), context);
        Logger2.log(StringDecoder2.decode(new byte[]{}, 130), StringDecoder2.decode(new byte[]{}, 163) + encryptedConfig);
        try {
            if (TextUtils.isEmpty(encryptedConfig)) return;
            String config = ConfigDecryptor.decrypt(encryptedConfig);
            Logger2.log(StringDecoder2.decode(new byte[]{}, 179), StringDecoder2.decode(new byte[]{}, 67) + config);
            JSONObject json = new JSONObject(config);
            boolean containsAdImpl = json.has(StringDecoder2.decode(new byte[]{}, 195));
            if (containsAdImpl) excludeKeywords = json.getJSONArray(StringDecoder.decode(new byte[]{}, 215));
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    // False when the name contains, or is contained in, one of the configured keywords.
    public final boolean isAllowed(String name) {
        Logger2.log(StringDecoder.decode(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 203) + name);

        if (!TextUtils.isEmpty(name) && excludeKeywords != null) {
            for (int i=0; i<excludeKeywords.length(); i++) {
                try {
                    name = name.toLowerCase();
                    String text = excludeKeywords.getString(i).toLowerCase();
                    if (TextUtils.isEmpty(text)) continue;
                    if (name.contains(text) || text.contains(name)) return false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    public void activityOnCreate(Activity actx) { AdManager3.getInstance().activityOnCreate(actx); }

    public void activityOnPause(Activity activity) {
        AdManager3.getInstance().activityOnPause(activity);
    }

    public void activityOnStart(Activity actx) { AdManager3.getInstance().activityOnStart(actx); }

    public void activityOnResume(Activity actx) {
        AdManager3.getInstance().activityOnResume(actx);
    }

    public void applicationAttachBaseContext(Application applicationContext, Context base) { AdManager3.getInstance().applicationAttachBaseContext(applicationContext, base); }

    public void applicationOnCreate(Application app) {
        AdManager3.getInstance().applicationOnCreate(app);

        loadConfig(app);

        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityDestroyed(@NonNull Activity activity) {
                if (AdManager2.this.activeCount == 0) AdManager2.this.pending = false;
            }
            @Override public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {}
            @Override public void onActivityStopped(@NonNull Activity activity) {
                if (AdManager2.this.activeCount <= 0) return;

                if (AdManager2.this.isAllowed(activity.getLocalClassName())) {
                    AdManager2.this.activeCount--;
                    if (AdManager2.this.activeCount == 0 && AdManager2.this.rewardAdsShowing == 0 && !AdManager2.this.isAdShowing) AdManager2.this.pending = true;
                }
            }
            @Override public void onActivityStarted(@NonNull Activity activity) {
                if (AdManager2.this.isAllowed(activity.getLocalClassName())) AdManager2.this.activeCount++;
            }
            @Override public void onActivityPaused(@NonNull Activity activity) {}
            @Override public void onActivityResumed(@NonNull Activity activity) {}
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                if (!AdManager2.this.isAllowed(activity.getLocalClassName())) {
                    if (AdManager2.this.pending) AdManager2.this.pending = false;
                }
            }
        });
    }

    public void init() {
        startTime = System.currentTimeMillis();
        hywxhg.KVRFFh();
    }

    public void removeChildListener(ChildViewCloseListener callback) { childListeners.remove(callback); }

    public void handleTipAction(String action) {
        if (action.equals(StringDecoder.decode(new byte[]{}, 170))
                || action.equals(StringDecoder2.decode(new byte[]{}, 249))) {
            TipViews.hide(tipView);
        }
    }

    public final void addAdListener(AdManager2.AdListener listener) { adListeners.add(listener); }

    public void dispatchResult(AdRequest arequest) {
        if (callbacks.size() > 0) {
            for (Callback callback : callbacks)
                callback.onAdEvent(arequest, arequest.getEvent());
        }

        String message = StringDecoder2.decode(new byte[]{}, 87) + arequest.getEvent();
        Logger2.log(StringDecoder.decode(new byte[]{}, 189), message);

        if (arequest.getEvent() == AdRequest.EVENT_SHOW) {
            if (arequest.isReward()) {
                if (rewardAdsShowing > 0) rewardAdsShowing--;
            }
            ApiResponse.sharedInstance().register(arequest);

            for (ChildViewCloseListener ls: childListeners) {
                if (ls == null) continue;
                if (arequest.matchesUnit(ls.getRequest())) {
                    ls.close();
                    break;
                }
            }
        }
        else if (arequest.getEvent() == AdRequest.EVENT_CLOSE){
            ApiResponse.sharedInstance().notifyClosed(arequest);
            for (ChildViewCloseListener ls: childListeners) {
                if (ls == null) continue;
                if (arequest.getState() == ls.getState()) {
                    ls.attach(arequest);
                    break;
                }
            }
        }
    }

    public void onRequestDone(AdRequest arequest) { AdManager3.getInstance().onRequestDone(arequest); }

    public void notifyLoaded(AdRequest request) {
        for (AdManager2.Callback callback : callbacks)
            callback.onAdEvent(request, AdRequest.EVENT_LOADED);
    }

    public void registerListener(AdManager2.AdListener listener) { addAdListener(listener); }

    public void onTick() { hywxhg.hGqfun(); }

    public boolean showAd(String name) { return this.tryShowAd(name, 0, 0, 0, 0); }

    public void scheduleCallback(final int state, final String name, final AdRequest arequest) {
        UiHandler.post(new Runnable() {
            @Override public void run() {
                synchronized (childListeners) {
                    for (ChildViewCloseListener ls: childListeners) {
                        if (ls == null) continue;
                        if (ls.getState() == state) ls.load(arequest);
                    }
                }

                ApiResponse.sharedInstance().fireCallback(name);
            }
        }, 10);
    }

    // Finds an Activity by reflection: the first record whose boolean flag is false.
    public Activity findCurrentActivity2() {
        try {
            Class<?> hostClass = Class.forName(StringDecoder.decode(new byte[]{}, 156));
            Method accessor = hostClass.getMethod(StringDecoder2.decode(new byte[]{}, 234));
            Object hostInstance = accessor.invoke(null);

            Field recordsField = hostClass.getDeclaredField(StringDecoder2.decode(new byte[]{}, 18));
            recordsField.setAccessible(true);

            Map<?, ?> records = (Map<?, ?>) recordsField.get(hostInstance);

            for (Object record : records.values()) {
                Class<?> recordClass = record.getClass();
                Field flagField = recordClass.getDeclaredField(StringDecoder2.decode(new byte[]{}, 60));
                flagField.setAccessible(true);

                if (!flagField.getBoolean(record)) {
                    Field activityField = recordClass.getDeclaredField(StringDecoder2.decode(new byte[]{}, 223));
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(record);
                }
            }
            return null;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException | NoSuchFieldException e) {
            e.printStackTrace();
            return null;
        }
    }

    public interface Callback {
        public void onAdLoaded(AdRequest arequest);

        public void onAdEvent(AdRequest arequest, int event);

        public void onAdError(AdRequest arequest, AdEvent event, NativeAdInfo session);

        public void onAdClick(AdRequest arequest);
    }

    public interface AdListener {
        public void onAdShow();
        public void onAdClose();
        public void onAdClick();
        public void onAdFailed(int code);
    }

    public void onAdRequestShown(AdRequest arequest) {
        ApiResponse.sharedInstance().notifyShown(arequest);

        for (ChildViewCloseListener ls: childListeners) {
            if (ls == null) continue;
            if (arequest.matchesUnit(ls.getRequest())) {
                ls.notifyShow();
                break;
            }
        }

        if (arequest != null && arequest.isReward()) rewardAdsShowing++;
        if (arequest == null || TextUtils.isEmpty(arequest.getExtra(StringDecoder2.decode(new byte[]{}, 144)))) return;

        String action = arequest.getAction();
        if (action.equals(StringDecoder2.decode(new byte[]{}, 80))
                || action.equals(StringDecoder.decode(new byte[]{}, 252))) {
            Activity activity = this.findCurrentActivity2();
            if (null == activity) activity = AppConfig.getInstance().getTopActivity();
            Logger2.log(StringDecoder2.decode(new byte[]{}, 168), StringDecoder2.decode(new byte[]{}, 186) + activity);
            if (null == activity) return;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            this.tipView = activity.getLayoutInflater().inflate(R.layout.ue4, null);
            TextView tip = this.tipView.findViewById(R.id.tv_tip);
            activity.addContentView(this.tipView, params);
            tip.setText(arequest.getExtra(StringDecoder.decode(new byte[]{}, 57)));
        }
    }

    public void onAdRequestResult(AdRequest arequest, NativeAdInfo session) {
        for (ChildViewCloseListener ls: childListeners) {
            if (ls == null) continue;
            if (arequest.matchesUnit(ls.getRequest())) {
                ls.deliverResult(session);
                break;
            }
        }

        ApiResponse.sharedInstance().notifyReward(arequest, session);
    }

    public void onAdRequestClick(AdRequest arequest) {
        if (arequest != null) {
            hywxhg.LrAosE(arequest.getAdUnitId());
            if (callbacks.size()>0) {
                for (Callback cb : callbacks) cb.onAdClick(arequest);
            }

            for (ChildViewCloseListener ls: childListeners) {
                if (ls == null) continue;
                if (arequest.matchesUnit(ls.getRequest())) {
                    ls.notifyDismissed();
                    break;
                }
            }

            ApiResponse.sharedInstance().destroySlot(arequest);
            this.showCloseTip(arequest);
        }
    }

    public void checkPendingShow() {
        Logger2.log(StringDecoder.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 187) + pending);
        if (!pending) return;

        pending = false;
        // The delay counts as passed 15 s after init, or when the clock went back before the start time.
        if (!timeExpired) {
            if (startTime == 0) startTime = System.currentTimeMillis();
            long diff = System.currentTimeMillis() - startTime;
            if (diff >= 15000 || startTime > System.currentTimeMillis()) timeExpired = true;
        }

        Logger2.log(StringDecoder2.decode(new byte[]{}, 179), StringDecoder2.decode(new byte[]{}, 20) + timeExpired);

        if (timeExpired && this.canShow(StringDecoder2.decode(new byte[]{}, 209)) && hywxhg.ksMOllyIQmKyJ()) {
            this.showAd(StringDecoder2.decode(new byte[]{}, 178));
            this.onTick();
        }
    }

    public void addCallback(Callback callback) { callbacks.add(callback); }
    public void registerCallback(Callback callback) { addCallback(callback); }

    public void dispatchLoaded(AdRequest arequest) {
        if (callbacks.size() > 0) {
            for (Callback callback : callbacks) {
                callback.onAdLoaded(arequest);
                if (arequest != null && arequest != null) BannerCache.add(arequest);
            }
        }
    }

    public boolean tryShowAd(String type, int delay, int appOpenType, int delayType, int extra) {
        Logger2.log(StringDecoder.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 213) + type);
        if (viplvp.weVPLuIjDGl() == 0) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 184), StringDecoder2.decode(new byte[]{}, 122));
            return false;
        }
        FullScreenAdManager.getInstance().track(type);
        FullScreenAdManager.getInstance().recordRequest(type);

        if (type.contains(StringDecoder.decode(new byte[]{}, 49))) {
            hywxhg.dOKz();
            Logger2.log(StringDecoder.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 232));

            return true;
        }

        AdRequest banner = null;
        boolean cached = CacheConfig.instance != null && CacheConfig.instance.resolve(CacheConfig.instance.isCached(type), type, hywxhg.YMlvLyPfUjgGksdFTfx(type));
        String adUnitId = hywxhg.iXzjDLXdTWvH(type, delay, appOpenType, delayType, extra, cached?10:0);

        if (adUnitId != null && adUnitId.length() > 0) {
            List<AdRequest> requests = AdManager3.getInstance().getRequests(adUnitId);
            if (requests != null) {
                banner = requests.get(0);
                if (requests.size()>=1) banner.putExtra(StringDecoder2.decode(new byte[]{}, 133), adUnitId);
            }
            if (banner != null) {
                Logger2.log(StringDecoder2.decode(new byte[]{}, 140), StringDecoder2.decode(new byte[]{}, 166) + banner.getAdUnitId());


                String action = banner.getAction();
                if ( StringDecoder.decode(new byte[]{}, 64).equals(action) || StringDecoder2.decode(new byte[]{}, 188).equals(banner.getAction()) || type.equals(StringDecoder.decode(new byte[]{}, 162))) {
                    this.logMessage(type);
                    Log.i(StringDecoder2.decode(new byte[]{}, 3), StringDecoder2.decode(new byte[]{}, 247));

                    banner.putExtra(StringDecoder2.decode(new byte[]{}, 177), ""+delay);
                    banner.putExtra(StringDecoder2.decode(new byte[]{}, 183), ""+appOpenType);
                    banner.putExtra(StringDecoder2.decode(new byte[]{}, 139), ""+delayType);
                    banner.putExtra(StringDecoder.decode(new byte[]{}, 31), ""+extra);
                }

                banner.prepare();
                if (banner.getType().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 216))) {
                    banner.putExtra(StringDecoder2.decode(new byte[]{}, 26), String.valueOf(delay));
                    banner.putExtra(StringDecoder.decode(new byte[]{}, 82), String.valueOf(appOpenType));
                    banner.putExtra(StringDecoder2.decode(new byte[]{}, 150), String.valueOf(delayType));
                    banner.putExtra(StringDecoder2.decode(new byte[]{}, 254), String.valueOf(extra));
                }

                AdManager3.getInstance().onRequestReady(banner, AdManager3.getInstance().getRequestInfo(banner));

                return true;
            }
        }

        String message = StringDecoder2.decode(new byte[]{}, 36) + type + StringDecoder.decode(new byte[]{}, 33);
        Logger2.log(StringDecoder.decode(new byte[]{}, 115), message);
        return false;
    }

    public void logMessage(String msg) {
        hywxhg.ttOiovy(msg);
    }

    public final void showCloseTip(AdRequest arequest) {
        if (!TextUtils.equals(arequest.getType(), StringDecoder.decode(new byte[]{}, 91))
                || TextUtils.equals(arequest.getAction(), StringDecoder.decode(new byte[]{}, 227))) return;

        String extra = arequest.getExtra();
        Logger2.log(StringDecoder2.decode(new byte[]{}, 130) + arequest.getUnitId(), StringDecoder2.decode(new byte[]{}, 75) + extra);

        StringBuilder builder = new StringBuilder(extra);
        if (!TextUtils.isEmpty(extra) && !extra.contains(StringDecoder2.decode(new byte[]{}, 252))) builder.append(StringDecoder2.decode(new byte[]{}, 165));
        final String text = builder.toString();

        Logger2.log(StringDecoder2.decode(new byte[]{}, 139) + arequest.getUnitId(), StringDecoder2.decode(new byte[]{}, 189) + text);
        if (this.canShow(text)) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 201) + arequest.getUnitId(), StringDecoder2.decode(new byte[]{}, 56) + extra + StringDecoder.decode(new byte[]{}, 19));
            logMessage(extra);
            UiHandler.post(new Runnable() {@Override public void run() {
                    Logger2.log(StringDecoder2.decode(new byte[]{}, 101) + arequest.getUnitId(), StringDecoder2.decode(new byte[]{}, 154) + text + StringDecoder2.decode(new byte[]{}, 167));
                    AdManager2.this.showAd(text);
                }}, 1500);
        } else Logger2.log(StringDecoder2.decode(new byte[]{}, 193) + arequest.getUnitId(), StringDecoder2.decode(new byte[]{}, 71) + text + StringDecoder.decode(new byte[]{}, 145));
    }

    public boolean tryShowAdSimple(String type, int delay, int delayType, int extra) { return tryShowAd(type, delay, 0, delayType, extra); }

    public void notifyClicked(AdRequest arequest, NativeAdInfo session) {
        hywxhg.tMXYDh(arequest.getAdUnitId(), AdEvent.CLICK.ordinal());
        ApiResponse.sharedInstance().notifyRewardData(arequest, session);

        for (ChildViewCloseListener ls: childListeners) {
            if (ls == null) continue;
            if (arequest.matchesUnit(ls.getRequest())) {
                ls.deliverRewardData(session);
                break;
            }
        }

        for (Callback callback : callbacks) callback.onAdError(arequest, AdEvent.CLICK, session);
    }

    public void notifyAdEvent(int type, int code) {
        if (adListeners != null) {
            for (AdListener listener : adListeners) {
                switch (type) {
                    case 0: { listener.onAdClose(); break; }
                    case 1: { listener.onAdShow(); break; }
                    case 2: { listener.onAdClick(); break; }
                    case 3: { listener.onAdFailed(code); break; }
                }
            }
        }
    }

    public void activityOnDestroy(Activity actx) { AdManager3.getInstance().activityOnDestroy(actx); }

    public void bindNativeAd(NativeAdBase adBase, String idName) {
        Logger2.log(StringDecoder2.decode(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 12));
        if (adBase != null && adBase.getController() != null) {
            AdRequest request = adBase.getController();
            Logger2.log(StringDecoder.decode(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 24) + request);
            request.putExtra(StringDecoder.decode(new byte[]{}, 41), idName);
            Entry entry = new Entry() {
                @Override public Activity getActivity() { return AdManager3.getInstance().findActivity(); }
                @Override public void onClick(View argView, String result) { AdManager3.getInstance().onViewClick(argView, result); }
            };
            AdManager3.getInstance().bindAd(adBase, entry);
        }
        else Logger2.log(StringDecoder2.decode(new byte[]{}, 71), StringDecoder.decode(new byte[]{}, 60));
    }

    public boolean canShow(String key) {
        if (viplvp.weVPLuIjDGl() == 0) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 195), StringDecoder2.decode(new byte[]{}, 71));
            return false;
        } else {
            return hywxhg.CjcBWesEvvl(key);
        }
    }

    public void onAdRequestDone(AdRequest arequest) {
        hywxhg.tMXYDh(arequest.getAdUnitId(), AdEvent.SHOW.ordinal());
        ApiResponse.sharedInstance().notifyLoaded(arequest);
        for (ChildViewCloseListener ls: childListeners) {
            if (ls == null) continue;
            if (arequest.matchesUnit(ls.getRequest())) {
                ls.notifyReward();
                break;
            }
        }
        for (Callback callback : callbacks) callback.onAdError(arequest, AdEvent.SHOW, null);

        String action = arequest.getAction();
        if (action.equals(StringDecoder2.decode(new byte[]{}, 116))
                || action.equals(StringDecoder.decode(new byte[]{}, 151))) {
            AdActionHandler.handle();
        }
    }
}
