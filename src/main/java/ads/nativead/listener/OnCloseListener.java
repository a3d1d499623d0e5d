/*
 * Callback that NativeAdView's dispose(1) calls when the ad closes.
 */
package ads.nativead.listener;

public interface OnCloseListener {
    void onClose();
}
