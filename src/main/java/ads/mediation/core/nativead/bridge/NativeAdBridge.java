/*
 * Routes the game's native ad calls: showing and closing by request go to PageManager, embedded
 * opens go to AdManager3, and closing by view id goes to AdContainerManager. It also keeps
 * per-view data in a SparseArray keyed by view id, which the put, get and remove methods manage.
 */
package ads.mediation.core.nativead.bridge;

import android.util.SparseArray;

import java.util.List;

import ads.mediation.base.AdHost;
import ads.mediation.base.AdRequest;
import ads.mediation.core.base.AdContainerManager;
import ads.mediation.core.nativead.EmbeddedAdRequest;
import ads.rewardvideo.PageManager;
import com.xiaomi.onetrack.util.Logger2;
import sdk.core.ads.mediation.AdManager3;

/** The game side's native ads: shown and closed through the network, with the data the game keeps per ad view. */
public class NativeAdBridge {
    public final SparseArray<Object> nativeData = new SparseArray<>();

    public void dispatchNativeAd(AdRequest request, AdHost host) {
        PageManager.getInstance().showAd(request, host);
    }

    public boolean openEmbeddedAd(EmbeddedAdRequest request, AdHost host) {
        // Returns true whatever the manager does with the request.
        AdManager3.getInstance().onRequestReady(request, host);
        return true;
    }

    public boolean closeEmbeddedAd(AdRequest request) {
        PageManager.getInstance().close(request);
        return true;
    }

    public void closeNativeAdById(int viewId) {
        AdContainerManager.getInstance().removeAd(viewId);
    }

    public void closeNativeAD(String adUnitId) {
        // Closes each request that AdManager3 lists for the unit; a null list closes nothing.
        List<AdRequest> requests = AdManager3.getInstance().getRequests(adUnitId);
        if (requests == null) return;
        for (AdRequest request : requests) PageManager.getInstance().close(request);
    }

    public void eventCallBack(int viewId, int event, Object data) {
        // Only logs the view id and the event; data is unused.
        Logger2.log(NativeAdBridge.class.getSimpleName(), viewId + " " + event);
    }

    public Object getNativeDataById(int viewId) {
        // Null when nothing was stored for the id.
        return nativeData.get(viewId);
    }

    public void putNativeData(int viewId, Object data) {
        nativeData.put(viewId, data);
    }

    public void removeNativeData(int viewId) {
        nativeData.remove(viewId);
    }
}
