/*
 * Keeps one process-wide instance, returned by sharedInstance from ServiceRegistry, that routes ad
 * events to listeners stored in three public maps. Callbacks are found by the request's unit id.
 * Slot handlers are found by the request's integer key first and otherwise by unit id. Each notify
 * method looks up its target and does nothing when no entry matches, so events for unregistered
 * requests are dropped. register attaches a handler and then removes its key entry, so later
 * events for that request reach a handler only through the id map.
 */
package ads.mediation.base.slot;

import ads.mediation.base.AdRequest;
import ads.mediation.base.NativeAdInfo;

import android.text.TextUtils;

import java.util.HashMap;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import ads.mediation.base.config.SlotConfig;
import sdk.core.ads.mediation.AdManager3;
import com.xiaomi.onetrack.util.Logger2;
import app.core.util.device.Singleton.ServiceRegistry;

public class ApiResponse extends ServiceRegistry {

    public static ApiResponse sharedInstance() {
        return (ApiResponse)ServiceRegistry.getInstance(ApiResponse.class);
    }

    public interface Callback {
        void onLoaded(AdRequest request);
        void onReward(AdRequest request, NativeAdInfo info);
        void onClose();
    }

    public interface SlotHandler {
        void onAttach(AdRequest request);
        void onRequest(AdRequest request);
        void onShow(AdRequest request);
        void onDismiss(AdRequest request);
        void onReward(AdRequest request, NativeAdInfo info);
    }

    /**
     * Callbacks are keyed by unit id. fireCallback reads this map with a raw id, and the other
     * callers go through findCallback.
     */
    public final HashMap<String, Callback> callbacks = new HashMap<>();
    public final HashMap<String, SlotHandler> slotsById = new HashMap<>();
    public final HashMap<Integer, SlotHandler> slotsByKey = new HashMap<>();

    /**
     * A null request or an empty unit id returns null without touching the map, so notifyLoaded
     * and notifyReward do nothing for such requests.
     */
    public final Callback findCallback(AdRequest request) {
        return request != null && !TextUtils.isEmpty(request.getUnitId()) ? this.callbacks.get(request.getUnitId()) : null;
    }

    public void notifyLoaded(AdRequest request) {
        Callback callback = this.findCallback(request);
        if (callback != null) {
            callback.onLoaded(request);
        }

    }

    public void notifyReward(AdRequest request, NativeAdInfo info) {
        Callback callback = this.findCallback(request);
        if (callback != null) {
            callback.onReward(request, info);
        }

    }

    public void notifyShown(AdRequest request) {
        SlotHandler slot = getHandler(request);
        if (slot != null) {
            slot.onShow(request);
        }
    }

    /**
     * Only the key map changes here. An entry under the same unit id in slotsById stays and can
     * still be returned by getHandler.
     */
    public final void removeSlot(AdRequest request) {
        if (request != null && this.slotsByKey.size() > 0) {
            this.slotsByKey.remove(request.getKey());
        }
    }

    public SlotConfig findSlot(String id) {
        return AdManager3.getInstance().findSlot(id);
    }

    public void register(AdRequest request) {
        // The logged message carries the number of handlers in slotsById, not in slotsByKey.
        String message = StringDecoder.decode(new byte[]{}, 66) + this.slotsById.size();
        Logger2.log(StringDecoder2.decode(new byte[]{}, 222), message);
        SlotHandler slot = this.getHandler(request);
        if (slot != null) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 172), StringDecoder2.decode(new byte[]{}, 96));
            slot.onAttach(request);
            // Removing after onAttach means a key entry serves one attach only. For example, a
            // handler stored only under key 7 is found here, and is then no longer found by
            // notifyShown for the same request.
            this.removeSlot(request);
        }

    }

    public void notifyRewardData(AdRequest request, NativeAdInfo info) {
        SlotHandler slot = getHandler(request);
        if (slot != null) {
            slot.onReward(request, info);
        }
    }

    // Looks the handler up by key first, then by id.
    public final SlotHandler getHandler(AdRequest request) {
        SlotHandler slot = null;
        // With key 7 mapped to A and unit id "u" mapped to B, a request with key 7 and id "u" gets
        // A. With key 8 it gets B, and with key 8 and an empty id it gets null.
        if (request != null) {
            if (this.slotsByKey.size() > 0 && this.slotsByKey.containsKey(request.getKey())) {
                slot = this.slotsByKey.get(request.getKey());
            } else if (this.slotsById.size() > 0 && !TextUtils.isEmpty(request.getUnitId())) {
                slot = this.slotsById.get(request.getUnitId());
            }

        }
        return slot;
    }

    public void destroySlot(AdRequest request) {
        SlotHandler slot = this.getHandler(request);
        String tag = StringDecoder.decode(new byte[]{}, 192);
        // This log call runs even when no handler is found. Only the second log and onDismiss
        // depend on the lookup.
        Logger2.log(tag, StringDecoder2.decode(new byte[]{}, 215));
        if (slot != null) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 55), StringDecoder2.decode(new byte[]{}, 195));
            slot.onDismiss(request);
        }
    }

    public void notifyClosed(AdRequest request) {
        SlotHandler slot = this.getHandler(request);
        if (slot != null) {
            // The call goes to the handler's onRequest. No entry in the callbacks map is told.
            slot.onRequest(request);
        }

    }

    public void fireCallback(String id) {
        // Unlike findCallback, this does no emptiness check. HashMap accepts a null key, so a null
        // id looks up whatever is stored under null.
        Callback callback = this.callbacks.get(id);
        if (callback != null) {
            callback.onClose();
        }

    }
}
