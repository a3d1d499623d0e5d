/*
 * Loads and shows template message ads through the imported mediation SDK's MMAdTemplate, keeping
 * per-request state keyed by the AdRequest id. Loading runs on the main thread: the current
 * activity inflates a layout, and its inner container is handed to the SDK. The first returned ad
 * is wrapped in a NativeAdItem and stored in loadedItems. Showing moves the container's parent
 * into a host and binds the item; the bindGroup layout listener then caches the bound view in
 * cachedLevel and calls the template ad's own showAd. release, closeAd and refreshAd detach and
 * forget the cached view, while dismissal removes the container entry and destroys the request.
 */
package ads.rewardvideo.template;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;
import com.yh.gdahc.mi.R;

import java.util.ArrayList;
import java.util.List;

import ads.mediation.core.base.AdContainerManager;
import ads.mediation.core.base.AdEntry;
import ads.mediation.base.AdHost;
import ads.mediation.base.AdRequest;
import ads.mediation.base.TopActivityHost;
import ads.mediation.core.agent.MsgAgent;
import app.ui.ads.nativead.NativeAdBase;
import app.ui.ads.nativead.NativeAdBinder;
import app.ui.ads.nativead.NativeAdItem;
import ads.core.AppConfig;
import com.xiaomi.onetrack.util.Logger2;
import app.config.loader.UiHandler;
import ads.mediation.common.util.view.ViewUtil;
import app.strings.StringCodec;
import app.strings.StringDecoder;

public class ApiResponse extends MsgAgent {


    /**
     * Items that have loaded but have not been shown yet, keyed by request id. An entry is put
     * when a template ad loads and is taken out when it is shown or removed from the cache.
     */
    public SparseArray<NativeAdItem> loadedItems = new SparseArray<>();
    /**
     * Views handed over by onBind, keyed by request id, so that release can later detach them from
     * their parent. Entries are dropped by release, removeFromCache and the request's destroy
     * listener.
     */
    public SparseArray<ViewGroup> cachedLevel = new SparseArray<>();
    // Id of the request whose ad was last rendered; -2 while none has been
    public int currentId = -2;

    /**
     * Hands the stored template ad to the SDK for display. The item for this id must be in
     * loadedItems. It is removed before showing, so a later showAd(AdRequest) for the same id
     * reports an error instead of showing twice. The adView argument is not read here.
     */
    public final void showAd(final AdRequest adRequest, final ViewGroup adView) {
        Logger2.logInfo(StringCodec.decode(new byte[]{}, 150), StringCodec.decode(new byte[]{}, 46));
        NativeAdItem data = loadedItems.get(adRequest.getId());
        loadedItems.remove(adRequest.getId());
        MMTemplateAd tempAd = (MMTemplateAd) data.getExtraData();
        tempAd.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdShow() {
                Logger2.logInfo(StringCodec.decode(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 133));
            }

            @Override
            public void onAdClicked() {
                Logger2.logInfo(StringDecoder.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 171));
                adRequest.reportClick();
            }

            @Override
            public void onAdDismissed() {
                Logger2.logInfo(StringCodec.decode(new byte[]{}, 104), StringCodec.decode(new byte[]{}, 204));
                // Container removal and request teardown change views, so they are posted to the
                // main thread.
                UiHandler.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        AdContainerManager.getInstance().removeAd(adRequest.getViewId());
                        adRequest.destroy();
                    }
                });
            }

            @Override
            public void onAdLoaded() {
                Logger2.logInfo(StringCodec.decode(new byte[]{}, 24), StringCodec.decode(new byte[]{}, 63));
            }

            @Override
            public void onAdRenderFailed() {
                Logger2.logError(StringDecoder.decode(new byte[]{}, 185), StringCodec.decode(new byte[]{}, 189));
                // A render failure is reported with empty detail fields, unlike onError, which
                // passes the SDK codes.
                adRequest.reportError(StringCodec.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 99), "", "");
            }

            @Override
            public void onError(MMAdError mmAdError) {
                String errorMsg = StringDecoder.decode(new byte[]{}, 85) + mmAdError.errorCode + StringDecoder.decode(new byte[]{}, 61) + mmAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 92) + mmAdError.errorMessage;
                Logger2.logError(StringCodec.decode(new byte[]{}, 204), errorMsg);
                // The SDK error code goes in its own field, and the external code and message are
                // joined into the detail text.
                adRequest.reportError(StringCodec.decode(new byte[]{}, 152), "", String.valueOf(mmAdError.errorCode),
                        StringDecoder.decode(new byte[]{}, 57) + mmAdError.externalErrorCode + StringCodec.decode(new byte[]{}, 45) + mmAdError.errorMessage);
            }
        });
    }


    public final void bindListener(final AdRequest adRequest, final MMTemplateAd tempAd) {
        // Ties cleanup to the request's lifetime: on destroy, its cached view entry is dropped and
        // the SDK ad object is destroyed. This does not detach the view from its parent; only
        // release does that.
        adRequest.setOnDestroy(new AdRequest.AdLoadListener() {
            @Override
            public void onDestroy() {
                if (adRequest != null) {
                    cachedLevel.remove(adRequest.getId());
                }
                if (tempAd != null) {
                    tempAd.destroy();
                }
            }
        });
    }
    public final void fillParent(AdRequest adRequest) {
        String containerId = adRequest.getContainerId();
        // Only containers other than one reserved id are stretched, and only when the ad is not a
        // landscape placement in landscape orientation. For example, a landscape placement shown
        // while the activity is in portrait is still stretched.
        if (!StringDecoder.decode(new byte[]{}, 213).equals(containerId) && !isLandscapeAd(adRequest)) {
            FrameLayout fLayout = AdContainerManager.getInstance().findLayout(containerId);
            // The container's layout params must be FrameLayout params, which means it must sit in
            // a FrameLayout; anything else fails this cast.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) fLayout.getLayoutParams();
            lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
            lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
            fLayout.setLayoutParams(lp);
        }
    }


    /**
     * Loading creates SDK objects and inflates views, so preload and refresh route it through the
     * main thread.
     */
    public void loadOnMainThread(final AdRequest adRequest) {
        UiHandler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                loadAd(adRequest);
            }
        });
    }


    /**
     * Accepts every input: the arguments are ignored and the result is always true.
     */
    public boolean isValid(String... args) {
        return true;
    }

    public void removeFromCache(AdRequest adRequest) {
        // The try block swallows an exception, for example one from a null request, so cache
        // cleanup does not stop the caller.
        try {
            int id = adRequest.getId();
            loadedItems.remove(id);
            // Unlike release, this drops the cached view without removing it from its parent.
            cachedLevel.remove(id);
        } catch (Exception e) {
        }
    }


    public void onRelease(AdRequest adRequest) {
        release(adRequest);
    }


    /**
     * The activity found by the most recent loadAd call. It is assigned even when it is null.
     */
    public Activity activity;

    public final void loadTemplate(final Activity aty, final AdRequest ar, final ViewGroup container) {
        Logger2.logInfo(StringDecoder.decode(new byte[]{}, 222), StringCodec.decode(new byte[]{}, 8));
        // Each call builds a fresh SDK template object for the request's slot id and calls
        // onCreate before configuring the load.
        MMAdTemplate templateAd = new MMAdTemplate(aty, ar.getSlotId());
        templateAd.onCreate();

        MMAdConfig adConfig = new MMAdConfig();
        // Requests a single ad sized 1080 wide by 1920 high, a portrait full-screen shape.
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.adCount = 1;
        container.setPadding(1, 1, 1, 1);
        // The SDK renders into this container, which is the same view later stored on the item and
        // moved into the host.
        adConfig.setTemplateContainer(container);
        templateAd.load(adConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                // The request is marked loaded as soon as this callback arrives, even if the list
                // turns out to be empty and an error is reported.
                ar.markLoaded();
                // Only the first ad is used; a null list, an empty list or a null first entry
                // counts as an error.
                if (list == null || list.size() <= 0 || list.get(0) == null) {
                    Logger2.logError(StringDecoder.decode(new byte[]{}, 140), StringDecoder.decode(new byte[]{}, 74));
                    ar.reportError(StringCodec.decode(new byte[]{}, 206), StringCodec.decode(new byte[]{}, 172),
                            "", "");
                    return;
                }
                MMTemplateAd tempAd = list.get(0);
                final NativeAdItem adItem = new NativeAdItem(AppConfig.getInstance().getApplication(), ar);
                Resources resources = AppConfig.getInstance().getApplication().getResources();
                Bitmap bmp = BitmapFactory.decodeResource(resources, R.drawable.mi_adlogo);
                // copy returns a mutable RGB_565 bitmap, which has no alpha and uses two bytes per
                // pixel. That copy becomes the item's image.
                bmp = bmp.copy(Bitmap.Config.RGB_565, true);
                adItem.setImage(bmp);
                adItem.setExtraData(tempAd);
                adItem.setButtonText(StringCodec.decode(new byte[]{}, 123));
                adItem.setView(container);
                // The item is stored and given both listeners before setAdItem hands it to the
                // request, so a show started from there finds it in loadedItems.
                loadedItems.put(ar.getId(), adItem);
                bindListener(ar, tempAd);
                bindGroup(ar, adItem);
                ar.setAdItem(adItem);
                String msg = StringCodec.decode(new byte[]{}, 56) + ar.getId();
                Logger2.logInfo(StringDecoder.decode(new byte[]{}, 38), msg);
            }

            @Override
            public void onTemplateAdLoadError(MMAdError mmAdError) {
                String errorMsg = StringDecoder.decode(new byte[]{}, 181) + mmAdError.errorCode + StringCodec.decode(new byte[]{}, 239) + mmAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 86) + mmAdError.errorMessage;
                Logger2.logError(StringCodec.decode(new byte[]{}, 185), errorMsg);
                ar.reportError(StringCodec.decode(new byte[]{}, 202), "",
                        String.valueOf(mmAdError.errorCode), StringDecoder.decode(new byte[]{}, 150) + mmAdError.externalErrorCode
                                + StringDecoder.decode(new byte[]{}, 131) + mmAdError.errorMessage);
                // A failed load also detaches any view still cached for this id, for example one
                // left by an earlier show before a refresh.
                release(ar);
            }
        });
    }


    @Override
    public final void loadAd(final AdRequest ar) {
        activity = AppConfig.getInstance().getActivity();
        // Without a current activity there is nothing to inflate into, so the load fails at once
        // and no SDK call is made.
        if (activity == null) {
            Logger2.logError(StringDecoder.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 229));
            ar.reportError(StringDecoder.decode(new byte[]{}, 132), StringCodec.decode(new byte[]{}, 85), "", "");
            return;
        }

        String msg = StringCodec.decode(new byte[]{}, 158) + ar.getSlotId();
        Logger2.logInfo(StringDecoder.decode(new byte[]{}, 107), msg);
        // The layout is inflated with no parent, and only its inner container is kept. That
        // container's parent is what showAd(AdRequest, AdHost) later moves into the host.
        ViewGroup container = (ViewGroup) activity.getLayoutInflater()
                .inflate(R.layout.mi_template_msg, null, false).findViewById(R.id.fiy);
        loadTemplate(activity, ar, container);
    }


    public final void bindGroup(final AdRequest adRequest, NativeAdItem adItem) {
        adItem.setLayoutListener(new NativeAdBase.AdLayoutListener() {
            @Override
            public void onBind(NativeAdBinder binder, List<View> list, FrameLayout.LayoutParams lp) {
                Logger2.logInfo(StringDecoder.decode(new byte[]{}, 157), StringCodec.decode(new byte[]{}, 168));
                // The guard skips repeated onBind calls for the request shown last, so a rebind
                // does not show it again; a different request id goes ahead.
                if (currentId != adRequest.getId()) {
                    fillParent(adRequest);
                    currentId = adRequest.getId();
                    ViewGroup adView = (ViewGroup) binder.getView();
                    // The bound view is cached before showing, so release can still detach it if
                    // display fails.
                    cachedLevel.put(adRequest.getId(), adView);
                    showAd(adRequest, adView);
                }
            }
        });
    }


    public final void release(AdRequest ar) {
        Logger2.logInfo(StringDecoder.decode(new byte[]{}, 159), StringCodec.decode(new byte[]{}, 130));
        if (ar != null) {
            ViewUtil.removeFromParent(cachedLevel.get(ar.getId()));
            cachedLevel.remove(ar.getId());
        }
    }


    public void onItemRemoved(AdRequest adRequest, AdEntry adEntry) {
    }
    public final boolean isLandscapeAd(AdRequest adRequest) {
        String adSize = adRequest.getPlacement();
        // Requires a current activity. The orientation is read from that activity's configuration
        // at the moment of the call.
        int orientation = AppConfig.getInstance().getActivity().getResources().getConfiguration().orientation;
        // True only when the placement string contains the marker and the activity is in
        // landscape.
        return adSize.contains(StringCodec.decode(new byte[]{}, 215)) && orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void preloadAd(AdRequest request) {
        loadOnMainThread(request);
    }

    @Override
    public void closeAd(AdRequest request) {
        release(request);
    }

    @Override
    public void showAd(AdRequest request) {
        // When no host is given, a TopActivityHost is used.
        showAd(request, new TopActivityHost());
    }

    @Override
    public void refreshAd(AdRequest request) {
        // The old view is detached before reloading. loadedItems is not cleared here; a successful
        // reload overwrites the entry for the same id.
        release(request);
        loadOnMainThread(request);
    }

    // A loaded message ad shows once its item is bound to the view it was loaded into, in the host.
    public void showAd(AdRequest request, AdHost host) {
        NativeAdItem item = loadedItems.get(request.getId());
        // Fails when the request has no loaded item, which includes after it has already been
        // shown, or when the host has no activity.
        if (item == null || host.getActivity() == null) {
            request.reportError(StringDecoder.decode(new byte[]{}, 132), "", "", "");
            return;
        }
        // The container's parent is moved, not the container itself. It is detached from any
        // earlier parent before the host binds it under the request's unit id.
        ViewGroup root = (ViewGroup) item.getView().getParent();
        ViewUtil.removeFromParent(root);
        host.bindAdView(root, request.getUnitId());
        // Registers the view under the request's view id, the id that dismissal later removes.
        AdContainerManager.getInstance().addAd(new AdEntry(request.getViewId(), root));
        // Binds with no clickable views and with full-width, wrap-height layout params. The onBind
        // handler from bindGroup is what starts the SDK display for this request.
        item.bind(new NativeAdBinder.Builder(root).build(), new ArrayList<View>(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
