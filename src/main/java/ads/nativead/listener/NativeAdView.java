/*
 * Abstract FrameLayout base for native ad views that keeps an ad item, its controller request and
 * the view's resources, and leaves view building and data binding to subclasses. The constructor
 * stores the item and, when it has a controller, calls the subclass initViews. bind checks for a
 * request and a detached view before handing off to bindAdItem. close runs dispose(1), which tears
 * down the animator and children, notifies the close listener, releases or logs and then refreshes
 * the request, and clears references.
 */
package ads.nativead.listener;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import ads.mediation.base.AdRequest;
import app.ui.ads.nativead.NativeAdItem;
import app.ui.ads.nativead.NativeAdBinder;
import com.xiaomi.onetrack.util.Logger2;
import app.sdk.common.util.ui.AdManager;
import ads.mediation.base.AdHost;

public abstract class NativeAdView extends FrameLayout implements AdViewListener {

    /**
     * 广告视图容器
     */

    public NativeAdItem adConfig;  // 广告配置
    public AdRequest adRequest;  // 广告适配
    public AdRequest adData;
    public NativeAdItem adItem, item;
    public boolean adLoaded, bound;
    public Bitmap iconBitmap;
    public List<View> childViews;

    public boolean expanded;
    public Bitmap adImage;

    public NativeAdBinder.Builder adInfo;
    public Animator animator;

    public OnCloseListener closeListener;
    public List<NativeAdItem> adSlots;
    public List<AdRequest> tags;

    /**
     * Both shorter constructors chain to the four-argument one, passing null attrs and
     * defStyleAttr 0.
     */
    public NativeAdView(@NonNull Context context, NativeAdItem nativeAdItem) {
        this(context, null, nativeAdItem);
    }

    public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, NativeAdItem nativeAdItem) {
        this(context, attrs, 0, nativeAdItem);
    }

    public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, NativeAdItem nativeAdItem) {
        super(context, attrs, defStyleAttr);
        childViews = new ArrayList<>();
        this.adConfig = nativeAdItem;
        // adConfig, adItem and item all hold the same item reference.
        this.adItem = this.item = nativeAdItem;
        if (nativeAdItem != null && nativeAdItem.getController() != null) {
            // Without an item controller, adRequest stays null, initViews is skipped and every
            // later bind returns early.
            this.adRequest = this.adData = nativeAdItem.getController();
            // Runs inside the superclass constructor, so subclass field initializers have not yet
            // run when initViews executes.
            initViews();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public abstract void initViews();

    public abstract void bindItem(NativeAdItem adSource, String tag);

    @Override
    public void setOnCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    @Override
    public void close() {
        // Always uses state 1, the full teardown that also notifies the listener and releases the
        // request and config.
        dispose(1);
    }

    @Override
    public void bind(NativeAdItem data) {
        // With no request from construction, bind only logs a warning.
        if (adRequest == null) {
            Logger2.w(StringDecoder.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 200));
            return;
        }

        // A view already attached to a parent is refused and reported through the request, so
        // binding only proceeds while the view is detached.
        if (getParent() != null) {
            Logger2.w(StringDecoder.decode(new byte[]{}, 82), StringDecoder2.decode(new byte[]{}, 32) + this);
            adRequest.reportError(StringDecoder.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 74), "", "");
            return;
        }
        bindAdItem(data);
    }

    @Override
    public void onClick() {
    }

    public abstract void setAdResources(AdHost adHost);

    public abstract void setImageViewParams(Bitmap bitmap);

    public abstract void setMediaViewParams(View view);

    public abstract void bindToGroup(NativeAdBinder binder);

    public abstract void bindAdView(AdHost adHost, String target);

    public abstract void onAdClosed(AdHost adHost);

    public abstract boolean isAdLoaded();

    public abstract String getAdTag();

    public abstract void bindAdItem(NativeAdItem item);


    /**
     * Any state other than 1 runs only the animator, child view and image steps, leaving listener,
     * request and config in place.
     */
    public void dispose(int state) {
        // release resources; state 1 also notifies the listener and drops all references
        try {
            // Each stage has its own try block, so an exception in one is logged and later stages
            // still run.
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        } catch (Exception e) {
            Logger2.e(StringDecoder2.decode(new byte[]{}, 130), StringDecoder2.decode(new byte[]{}, 51), e);
        }

        try {
            removeAllViews();
            AdManager.unregister(this);
            childViews.clear();
        } catch (Exception e) {
            Logger2.e(StringDecoder.decode(new byte[]{}, 129), StringDecoder2.decode(new byte[]{}, 164), e);
        }

        if (adImage != null && !adImage.isRecycled()) {
            adImage = null;
        }

        if (state == 1) {
            try {
                // The listener is called before the request and config are released, so those
                // fields are still set while onClose runs.
                if (closeListener != null) {
                    closeListener.onClose();
                }
                if (adRequest != null) {
                    // A request not yet destroyed is released, while a destroyed one has three of
                    // its parameters logged against its slot; refresh runs in both cases.
                    if (adRequest.getStatus() != AdRequest.STATE_DESTROYED) {
                        adRequest.release();
                    } else {
                        // bind data to ui
                        AdRequest.log(adRequest.getParam(StringDecoder.decode(new byte[]{}, 96)), AdRequest.PayResultCallback.HEADLINE, adRequest.getSlot());
                        AdRequest.log(adRequest.getParam(StringDecoder.decode(new byte[]{}, 89)), AdRequest.PayResultCallback.BODY, adRequest.getSlot());
                        AdRequest.log(adRequest.getParam(StringDecoder2.decode(new byte[]{}, 220)), AdRequest.PayResultCallback.CTA, adRequest.getSlot());
                    }
                    adRequest.refresh();
                }
            } catch (Exception e) {
                Logger2.e(StringDecoder.decode(new byte[]{}, 69), StringDecoder2.decode(new byte[]{}, 188), e);
            }

            try {
                // If adConfig.release throws, the assignments after it in this block are skipped.
                if (adConfig != null) {
                    adConfig.release();
                    adConfig = null;
                }
                // Nulling these makes a repeated dispose(1) skip the listener, request and config
                // steps instead of running them twice.
                closeListener = null;
                adInfo = null;
                adRequest = null;
                adData = null;
            } catch (Exception e) {
                Logger2.e(StringDecoder2.decode(new byte[]{}, 208), StringDecoder2.decode(new byte[]{}, 44), e);
            }
        }
    }
}
