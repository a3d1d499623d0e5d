/*
 * Wraps one AdRequest, binds it at most once, and forwards show, reward, result and close events
 * to a single Listener. A request is bound through attach or load, which both go through bind and
 * then call onLoaded. load also reports once, via onFilled, whether a request is bound. close
 * tells the listener first and then releases. recycle hands the object to a pool and clears the
 * request and listener, leaving unitId, state and loadHandled as they were.
 */
package ads.mediation.base.slot;

import ads.mediation.base.AdRequest;
import ads.mediation.base.NativeAdInfo;

import com.unitkey.UnitIdResolver;

public class ChildViewCloseListener {
    public String unitId = "";
    public AdRequest request = null;
    /**
     * Starts at -1 and is only read, through getState; no method here assigns it.
     */
    public int state = -1;
    public boolean loadHandled = false;
    public ChildViewCloseListener.Listener listener = null;

    public void recycle() {
        // The pool receives the object before its fields are cleared, and the request is set back
        // to idle before the reference is dropped.
        AdManager2.getPool().release(this);
        if (this.request != null) {
            this.request.setState(AdRequest.STATE_IDLE);
        }

        this.request = null;
        this.listener = null;
    }

    /**
     * Unlike load, this binds on any call as long as nothing is bound yet, and it never reports
     * onFilled.
     */
    public void attach(AdRequest request) {
        if (this.request == null && request != null) {
            this.bind(request);
            if (this.listener != null) {
                this.listener.onLoaded();
            }
        }

    }

    public void deliverResult(NativeAdInfo info) {
        if (this.listener != null) {
            this.listener.onResult(info);
        }

    }

    public void notifyReward() {
        if (this.listener != null) {
            this.listener.onReward();
        }

    }

    public String getUnitId() {
        return UnitIdResolver.resolve(this.unitId);
    }

    public void release() {
        this.recycle();
    }

    public void notifyDismissed() {
        if (this.listener != null) {
            this.listener.onDismissed();
        }

    }

    public void deliverRewardData(NativeAdInfo info) {
        if (this.listener != null) {
            this.listener.onData(info);
        }

    }

    public AdRequest getRequest() {
        return this.request;
    }

    /**
     * The request must not be null when nothing is bound, because it is dereferenced right after
     * being stored. Its unit id gets the resolved form from getUnitId, while its tag keeps the raw
     * unitId.
     */
    public void bind(AdRequest request) {
        if (this.request == null) {
            this.request = request;
            this.request.setUnitId(this.getUnitId());
            this.request.setTag(this.unitId);
            this.request.setState(AdRequest.STATE_REQUESTED);
        }

    }

    public void notifyShow() {
        if (this.listener != null) {
            this.listener.onShow();
        }

    }

    public int getState() {
        return state;
    }

    public void close() {
        if (this.listener != null) {
            // The listener is told before release, because release goes through recycle, which
            // sets listener to null.
            this.listener.onClose();
        }

        this.release();
    }

    // Handled only once; reports whether a request ended up bound.
    public void load(AdRequest request) {
        if (!this.loadHandled) {
            this.loadHandled = true;
            // After attach(r1), load(r2) leaves r1 bound and reports onFilled(true). A first
            // load(null) with nothing bound reports onFilled(false), and every later load is
            // ignored.
            if (request != null && this.request == null) {
                this.bind(request);
                if (this.listener != null) {
                    this.listener.onLoaded();
                }
            }

            if (this.listener != null) {
                this.listener.onFilled(this.request != null);
            }

        }
    }

    public interface Listener {
        void onFilled(boolean filled);
        void onLoaded();
        void onDismissed();
        void onShow();
        void onResult(NativeAdInfo info);
        void onData(NativeAdInfo info);
        void onReward();
        void onClose();
    }
}
