/*
 * Holds the content of one native ad (texts, bitmaps, tags, a media view) together with the
 * AdRequest that serves it and the listeners that lay it out. A caller fills the public fields,
 * then calls bind or bindToGroup. Each first hands the layout work to the matching listener and
 * then, while the request is not destroyed, sets labels chosen by whether it is a video and
 * refreshes the request. release ends the lifecycle: it recycles the icon, drops most references
 * and resets and then destroys the request, so it belongs after the last bind.
 */
package app.ui.ads.nativead;

import app.strings.StringDecoder;
import app.strings.TextDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import ads.mediation.base.AdRequest;
import com.xiaomi.onetrack.util.Logger2;

public class NativeAdBase {
    public String headline;
    public Bitmap icon;
    public String buttonText;

    public String caption;

    public AdRequest controller;
    public AdTag tag;
    /**
     * Starts as an empty list so addTags can append at once; release sets it to null, after which
     * getTags returns null.
     */
    public List<String> tags = new ArrayList<>();
    public Bitmap image;
    public String price;
    public String body;
    public String subtitle;
    public View mediaView;
    public VideoAdListener videoAdListener;
    public AdLayoutListener layoutListener;
    public GroupLayoutListener groupLayoutListener;
    public Object extraData;
    public AdContainer container;

    public NativeAdBase() {
    }

    /**
     * The context is not kept; only the request is stored.
     */
    public NativeAdBase(Context context, AdRequest controller) {
        this.controller = controller;

    }



    /**
     * Only the icon bitmap is recycled, and only if it is not already recycled; image is just
     * dropped, so any other holder of that bitmap can still use it. The request is reset before it
     * is destroyed, but the field itself stays set, so later bind calls still reach it and depend
     * on its getState check.
     */
    public void release() {
        Logger2.log(StringDecoder.decode(new byte[]{}, 247), StringDecoder.decode(new byte[]{}, 90));
        if (icon != null && !icon.isRecycled()) {
            icon.recycle();
        }
        icon = null;
        if (image != null) {
            image = null;
        }
        if (extraData != null) {
            extraData = null;
        }
        // The list is cleared before the reference is dropped, so a caller still holding the list
        // from getTags sees it empty.
        if (tags != null) {
            tags.clear();

            tags = null;
        }



        if (tag != null) {
            tag = null;
        }
        if (groupLayoutListener != null) {
            groupLayoutListener = null;
        }
        if (container != null) {
            container = null;
        }

        if (videoAdListener != null) {
            videoAdListener = null;
        }
        if (controller != null) {
            controller.reset();
            controller.destroy();
        }
        if (mediaView != null) {
            mediaView = null;
        }

    }



    public View getView() {
        return mediaView;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * The layout listener is called whether or not the request is live; the label and refresh step
     * runs only when a request is set and its state is not STATE_DESTROYED.
     */
    public void bind(NativeAdBinder binder, List<View> clickableViews, FrameLayout.LayoutParams params) {

        if (layoutListener != null) {
            layoutListener.onBind(binder, clickableViews, params);
        }
        if (controller != null && controller.getState() != AdRequest.STATE_DESTROYED) {
            // The labels depend on whether the request is a video ad.
            if (controller.isVideo()) {
                controller.setLabels(StringDecoder.decode(new byte[]{}, 195), TextDecoder.decode(new byte[]{}, 97));
            } else {
                controller.setLabels(TextDecoder.decode(new byte[]{}, 255), TextDecoder.decode(new byte[]{}, 50));
            }
            controller.refresh();
        }
    }

    public String getHeadline() {
        return headline;
    }



    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public Bitmap getImage() {
        return image;
    }



    public String getPrice() {
        return price;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public String getButtonText() {
        return buttonText;
    }

    public AdRequest getController() {
        return controller;
    }

    /**
     * Same order as bind, but with the group listener and its own pair of labels for each case.
     */
    public void bindToGroup(ViewGroup viewGroup, List<View> clickableViews, FrameLayout.LayoutParams adParam) {
        if (groupLayoutListener != null) {
            groupLayoutListener.onBindGroup(viewGroup, clickableViews, adParam);
        }
        if (controller != null && controller.getState() != AdRequest.STATE_DESTROYED) {
            // The labels depend on whether the request is a video ad.
            if (controller.isVideo()) {
                controller.setLabels(TextDecoder.decode(new byte[]{}, 116), TextDecoder.decode(new byte[]{}, 129));
            } else {
                controller.setLabels(TextDecoder.decode(new byte[]{}, 113), TextDecoder.decode(new byte[]{}, 110));

            }
            controller.refresh();
        }
    }

    /**
     * Casts the params to FrameLayout.LayoutParams, so any other non-null params type throws
     * ClassCastException; null passes through.
     */
    public void bindToGroup2(ViewGroup viewGroup, List<View> clickableViews, ViewGroup.LayoutParams adParam) {
        bindToGroup(viewGroup, clickableViews, (FrameLayout.LayoutParams) adParam);
    }


    public String getSubtitle() {
        return subtitle;
    }

    public void setContainer(AdContainer container) {
        this.container = container;
    }

    public String getBody() {
        return body;
    }



    public String getCaption() {
        return caption;
    }

    public interface AdTag {
    }

    public interface GroupLayoutListener {

        public void onBindGroup(ViewGroup viewGroup, List<View> clickableViews, FrameLayout.LayoutParams layoutParams);
    }

    public interface AdLayoutListener {

        public void onBind(NativeAdBinder binder, List<View> clickableViews, FrameLayout.LayoutParams listenerParams);
    }
    public interface AdContainer {
    }
    /**
     * Callbacks for video playback events; the error callback carries a code and a cause text.
     */
    public interface VideoAdListener {

        public void onVideoLoad();

        public void onVideoError(int error, String cause);

        public void onVideoAdStartPlay();

        public void onVideoAdContinuePlay();

        public void onVideoAdPaused();

        public void onVideoAdComplete();
    }


}
