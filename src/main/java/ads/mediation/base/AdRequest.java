/*
 * Tracks one ad request built from a SlotConfig: a process-wide id, a state (destroyed, idle,
 * requested, loaded, shown) and a map of string extras. Loader callbacks such as onLoad, onShow,
 * onClick, onDismiss, reportReward and reportError update the state and pass an EVENT_ code to the
 * one Listener, if one is set; many other methods are aliases of these. destroy marks the request
 * destroyed and runs its destroy hook once. While the request is destroyed, onLoad and onDismiss
 * return early and reset keeps the state, until prepare moves it to requested.
 */
package ads.mediation.base;

import android.text.TextUtils;

import java.util.HashMap;

import ads.mediation.base.config.SlotConfig;

import com.xiaomi.onetrack.util.Logger2;

/**
 * One ad request: its slot (unit id, type, action, source), its state and its extras. The loaders and ad
 * views report load, show, click, close, reward and errors here; the listener (the mediation manager)
 * hands them on to the ad controller.
 */
public class AdRequest {
    /**
     * Destroyed is the only negative state; apart from setState, only prepare and onShow move a
     * request out of it.
     */
    public static final int STATE_DESTROYED = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_REQUESTED = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_SHOWN = 3;

    public static final int EVENT_LOADED = 1;
    public static final int EVENT_SHOW = 2;
    public static final int EVENT_CLICK = 3;
    public static final int EVENT_CLOSE = 4;
    public static final int EVENT_REWARD = 5;
    public static final int EVENT_ERROR = 6;
    public static final int EVENT_RELOAD = 7;

    public enum EventType { DESTROY, ERROR, CLICK, SHOW, REPORT_SHOW }

    /**
     * These numbers become extras keys through String.valueOf: setLabels writes "3" and "4", and
     * getLayoutType reads "2".
     */
    public static final class PayResultCallback {
        public static final int CODE_LOAD = 1;
        public static final int CODE_SHOW = 2;
        public static final int HEADLINE = 3;
        public static final int BODY = 4;
        public static final int CTA = 5;
    }

    public static final class Constants {
        public static final String TAG = AdRequest.class.getSimpleName();
    }

    public interface AdLoadListener {
        void onDestroy();
    }

    public interface Listener {
        void onRequestEvent(AdRequest request, int event);
    }

    /**
     * Shared counter for ids, starting at 1; the constructor advances it under the class lock.
     */
    private static int nextId = 1;

    private final int id;
    private String unitId;
    private String tag;
    private final String type;
    private final String action;
    private final String sourceName;
    private final int format;
    private String containerId = "";
    private String placement = "";
    private int state = STATE_IDLE;
    private int event;
    private final HashMap<String, String> extras = new HashMap<>();
    private String extra = "";
    private Object adItem;
    private Object payload;
    /**
     * One-shot hook: destroy clears the field before calling it, so a second destroy, even one
     * made from inside the hook, does not run it again.
     */
    private AdLoadListener onDestroy;
    private Listener listener;
    /**
     * Filled by reportError; empty strings until the first error.
     */
    public String errorCode = "";
    public String errorMessage = "";

    public AdRequest(SlotConfig slot) {
        // Locking on the class keeps two requests built at once from sharing an id; past
        // Integer.MAX_VALUE the counter wraps to negative.
        synchronized (AdRequest.class) {
            this.id = nextId++;
        }
        this.unitId = slot.unitId;
        // tag starts as the slot key; setUnitId can later change the unit id that matchesUnit and
        // the slot getters return.
        this.tag = slot.key;
        this.type = slot.type;
        this.action = slot.action;
        this.sourceName = slot.source;
        this.format = slot.format;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private void notify(int e) {
        // The event is stored before the listener runs, so getEvent inside the callback already
        // returns it; with no listener the event is only stored.
        event = e;
        if (listener != null) listener.onRequestEvent(this, e);
    }

    // ids and slot
    public int getId() { return id; }
    public int getRequestId() { return id; }
    public int getViewId() { return id; }
    public int getAdId() { return id; }
    public Integer getKey() { return id; }
    public String getUnitId() { return unitId; }
    public String getSlotId() { return unitId; }
    public String getAdUnitId() { return unitId; }
    public String getSlot() { return unitId; }
    public String getBodyId() { return unitId; }
    public void setUnitId(String unitId) { this.unitId = unitId; }
    public void setTag(String tag) { this.tag = tag; }
    public String getType() { return type; }
    public String getAction() { return action; }
    public String getSourceName() { return sourceName; }
    /**
     * For source "net" and id 5 this gives "net 5 "; reportError appends its step after the
     * trailing space.
     */
    public String getLogPrefix() { return sourceName + " " + id + " "; }
    public int getFormat() { return format; }
    /**
     * isReward and isVideo test the same reward-video format.
     */
    public boolean isReward() { return format == SlotConfig.FORMAT_REWARD_VIDEO; }
    public boolean isVideo() { return format == SlotConfig.FORMAT_REWARD_VIDEO; }
    public String getContainerId() { return containerId; }
    public String getPlacement() { return placement; }
    public Object getPayload() { return payload; }
    public void setAdItem(Object adItem) { this.adItem = adItem; }
    public void setOnDestroy(AdLoadListener l) { this.onDestroy = l; }

    public boolean matchesUnit(AdRequest other) {
        // TextUtils.equals counts two null unit ids as equal.
        return other != null && TextUtils.equals(unitId, other.getUnitId());
    }

    // state
    public int getState() { return state; }
    public int getStatus() { return state; }
    /** The request's id while a listener is bound to it, -1 when nothing is bound. */
    public int getBinder() { return listener == null ? -1 : id; }
    public void setState(int state) { this.state = state; }
    public int getEvent() { return event; }

    /** Readies the request for a show: a destroyed or idle request is asked for again. */
    public void prepare() {
        // Requested, loaded and shown states are kept as they are.
        if (state == STATE_DESTROYED || state == STATE_IDLE) state = STATE_REQUESTED;
    }

    // extras
    public void putExtra(String key, String value) { extras.put(key, value); }
    public void putParam(String key, String value) { extras.put(key, value); }
    public String getExtra(String key) { return extras.get(key); }
    public String getParam(String key) { return extras.get(key); }
    public String getAdInfo(String key) { return extras.get(key); }
    public String resolveKey(String key) { return extras.get(key); }
    public String getString(String key) { return extras.get(key); }
    public String getExtra() { return extra; }

    /**
     * A missing key gives null, which parseInt rejects just as it rejects any non-number, so both
     * cases return 0.
     */
    public int getAdTimeout(String key) {
        try {
            return Integer.parseInt(extras.get(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getLayoutType() { return getAdTimeout(String.valueOf(PayResultCallback.CODE_SHOW)); }

    public void setLabels(String title, String body) {
        extras.put(String.valueOf(PayResultCallback.HEADLINE), title);
        extras.put(String.valueOf(PayResultCallback.BODY), body);
    }

    /** Reports the labels set for the bound view. */
    public void refresh() {
        // The headline is passed as the log key; if none was set, the log shows "null".
        log(extras.get(String.valueOf(PayResultCallback.HEADLINE)), EventType.REPORT_SHOW, unitId);
    }

    // results
    public void onLoad() {
        if (state == STATE_DESTROYED) return;
        // Only the move into loaded notifies: from idle, onLoad sends EVENT_LOADED, a second
        // onLoad sends nothing, and after reset the next one sends it again.
        boolean first = state != STATE_LOADED;
        state = STATE_LOADED;
        if (first) notify(EVENT_LOADED);
    }

    public void markLoaded() { onLoad(); }
    public void onLoaded() { onLoad(); }
    public void markReady() { onLoad(); }

    public void onShow() {
        // Sets shown and notifies on every call, whatever the earlier state.
        state = STATE_SHOWN;
        notify(EVENT_SHOW);
    }

    public void markShown() { onShow(); }

    public void onShowEnd() {
        // Only logs; the state and listener are untouched.
        Logger2.log(getLogPrefix(), EventType.SHOW.name());
    }

    public void reportShow() {
        log(getLogPrefix(), EventType.REPORT_SHOW, unitId);
    }

    public void onClick() { notify(EVENT_CLICK); }
    public void markClicked() { onClick(); }
    public void reportClick() { onClick(); }

    public void onDismiss() {
        if (state == STATE_DESTROYED) return;
        // Idle again after closing, so a later prepare asks for the ad anew.
        state = STATE_IDLE;
        notify(EVENT_CLOSE);
    }

    public void onClose() { onDismiss(); }
    public void notifyClosed() { onDismiss(); }

    public void reportReward() { notify(EVENT_REWARD); }

    public void reportError(String step, String reason, String code, String message) {
        errorCode = code;
        // A null or empty message falls back to reason; the log line still prints the raw message.
        errorMessage = TextUtils.isEmpty(message) ? reason : message;
        Logger2.log(getLogPrefix() + step, reason + " " + code + " " + message);
        notify(EVENT_ERROR);
    }

    /**
     * The message goes in as the reason, with an empty step and an empty message, so errorMessage
     * ends up as the given message.
     */
    public void fail(String code, String message) { reportError("", message, code, ""); }

    public void reportEvent(String name, String value) {
        log(name + value, EventType.REPORT_SHOW, unitId);
    }

    /** Back to idle after a show, so that the next show loads it again. */
    public void reset() {
        if (state != STATE_DESTROYED) state = STATE_IDLE;
    }

    public void reload() {
        // reset runs first, so the listener already sees idle (unless the request is destroyed)
        // when EVENT_RELOAD arrives.
        reset();
        notify(EVENT_RELOAD);
    }

    public void destroy() {
        // The state is set before the hook runs, so the hook sees the request as destroyed.
        state = STATE_DESTROYED;
        if (onDestroy != null) {
            AdLoadListener l = onDestroy;
            onDestroy = null;
            l.onDestroy();
        }
    }

    public void close() { destroy(); }
    public void release() { destroy(); }

    /** Records an ad event for a slot when no request object is at hand. */
    public static void log(String key, Object event, String slot) {
        // The three parts are joined with spaces under AdRequest's tag.
        Logger2.log(Constants.TAG, key + " " + event + " " + slot);
    }
}
