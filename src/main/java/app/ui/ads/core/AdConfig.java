package app.ui.ads.core;

/**
 * Ad settings shared by the native ad views.
 */
public class AdConfig {

    /**
     * Set on an ad item for the events of its call-to-action text.
     */
    public interface AdViewListener {
    }
}
