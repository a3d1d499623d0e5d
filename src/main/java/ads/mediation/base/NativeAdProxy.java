/*
 * Forwards native and embedded ad calls to one NativeAdBridge, reached through a shared instance
 * that getInstance creates on first use. The constructor swallows any exception from building the
 * bridge and leaves it null, so every method checks for null first. Each method also catches every
 * Throwable the bridge throws, so no failure reaches the caller. A failure becomes a default
 * result: false for boolean calls, null for the lookup, and nothing for void calls.
 */
package ads.mediation.base;

import ads.mediation.core.nativead.EmbeddedAdRequest;
import ads.mediation.core.nativead.bridge.NativeAdBridge;
import com.xiaomi.onetrack.util.Logger2;
import app.strings.StringDecoder;

public class NativeAdProxy {
    public static NativeAdProxy instance;
    public static String logTag = "NativeDispachProxy";

    public NativeAdBridge bridge = null;

    public NativeAdProxy() {
        try {
            bridge = new NativeAdBridge();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static NativeAdProxy getInstance() {
        if (instance == null) {
            instance = new NativeAdProxy();
        }
        return instance;
    }

    public void closeNativeAdById(int viewId) {
        if (this.bridge != null) {
            try {
                this.bridge.closeNativeAdById(viewId);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * Sends event code 1 with no payload for the given view id. Any exception is dropped without
     * logging.
     */
    public void notifyAdEvent(int viewId) {
        if (this.bridge != null) {
            try {
                this.bridge.eventCallBack(viewId, 1, null);
            } catch (Throwable th) {
            }
        }
    }

    public void closeNativeAd(String adUnitId) {
        if (this.bridge != null) {
            try {
                this.bridge.closeNativeAD(adUnitId);
            } catch (Throwable th) {
            }
        }
    }

    // Always reports false; failures are only logged.
    public boolean dispatch(AdRequest adData, AdHost host) {
        if (this.bridge != null) {
            try {
                this.bridge.dispatchNativeAd(adData, host);
            } catch (Throwable e) {
                // Logs a fixed prefix followed by the exception message, then prints the stack
                // trace.
                Logger2.log(logTag, StringDecoder.decode(new byte[]{},225) + e.getMessage());
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns the bridge's own answer, or false when there is no bridge or it throws.
     */
    public boolean openEmbedded(EmbeddedAdRequest adData, AdHost host) {
        if (this.bridge != null) {
            try {
                return this.bridge.openEmbeddedAd(adData, host);
            } catch (Throwable e) {
            }
        }
        return false;
    }

    public boolean closeEmbedded(AdRequest adData) {
        if (this.bridge != null) {
            try {
                return this.bridge.closeEmbeddedAd(adData);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Logs before the null check, so the message appears even when no bridge exists.
     */
    public void removeNativeAd(int viewId) {
        Logger2.log(logTag, StringDecoder.decode(new byte[]{},100));
        if (this.bridge != null) {
            try {
                this.bridge.removeNativeData(viewId);
            } catch (Throwable th) {
            }
        }
    }

    /**
     * A null result can mean there is no bridge, the bridge threw, or the bridge itself returned
     * null.
     */
    public Object getNativeDataById(int viewId) {
        if (this.bridge != null) {
            try {
                return this.bridge.getNativeDataById(viewId);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return null;
    }

    public void putNativeData(int viewId, Object obj) {
        if (this.bridge != null) {
            try {
                this.bridge.putNativeData(viewId, obj);
            } catch (Throwable th) {
            }
        }
    }
}
