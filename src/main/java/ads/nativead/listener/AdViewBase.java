/*
 * Builds the content of a native ad view from its AdConfig and reports its load and show results
 * through adData. Content comes from a supplied media view, an icon bitmap already held by
 * adConfig, or an image URL loaded through BitmapCache, in that order of preference. The expanded
 * flag records that content was placed, and onAdClosed, bindAdItem and bindItem use it to rebind
 * the child views and hand the view on through bindAdView. Setup starts in the constructor, and
 * only when isAdLoaded() is true.
 */
package ads.nativead.listener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yh.gdahc.mi.R;

import java.util.List;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.ui.ads.core.AdConfig;
import app.ui.ads.nativead.NativeAdBinder;
import app.ui.ads.nativead.NativeAdItem;
import ads.mediation.base.AdHost;
import ads.mediation.base.AdRequest;
import ads.core.AppConfig;
import app.ui.navigation.flow.ui.DensityUtil;
import app.imageloader.cache.BitmapCache;
import com.xiaomi.onetrack.util.Logger2;

public abstract class AdViewBase extends NativeAdView {

    /**
     * Returns the first non-empty entry of adConfig's tags; if there is none, or the list is null
     * or empty, it falls back to the caption, and it returns null only when adConfig itself is
     * null.
     */
    public String getImageUrl() {
        if (adConfig != null) {
            List<String> imageList = adConfig.getTags();
            if (imageList != null && imageList.size() > 0) {
                for (String imageUrl : imageList) {
                    if (!TextUtils.isEmpty(imageUrl))
                        return imageUrl;
                }
            }
            return adConfig.getCaption();
        }
        return null;
    }

    @Override
    public void setAdResources(AdHost adHost) {
        View mediaView = adConfig.getView();
        if (mediaView != null) {
            // A View can have only one parent, and adding it to a new one while it still has a
            // parent throws IllegalStateException, so it is detached first.
            if(mediaView.getParent()!=null){
                ((ViewGroup)mediaView.getParent()).removeView(mediaView);
            }
            expanded = true;
            setMediaViewParams(mediaView);
        } else {
            String imageUrl = getImageUrl();
            // An icon bitmap stored by an earlier successful load (see setIcon in onLoaded) is
            // reused here without going back to the network.
            if (adConfig.getIcon() != null) {
                expanded = true;
                setImageViewParams(adConfig.getIcon());
            } else {
                if (TextUtils.isEmpty(imageUrl)) {
                    // A binder of -1 selects reporting through AdRequest.log with CODE_LOAD; any
                    // other value reports through adData.reportError, as in onError below.
                    if (adData.getBinder() != -1) {
                        adData.reportError(StringDecoder2.decode(new byte[]{}, 106), StringDecoder2.decode(new byte[]{}, 143), "", "");
                    } else {
                        AdRequest.log(adData.getAdInfo(StringDecoder.decode(new byte[]{}, 128)), AdRequest.PayResultCallback.CODE_LOAD, adData.getBodyId());
                    }
                    // With no media view, icon or URL, nothing is placed, expanded stays unchanged
                    // and bindAdView is not called.
                    return;
                }
                loadImage(imageUrl, new BitmapCache.AdLoadCallback() {
                    @Override
                    public void onError(String text, String message) {
                        // The load finishes asynchronously, so adData is checked again here; when
                        // it is null the result is only logged.
                        if (adData == null) {
                            Logger2.log(StringDecoder2.decode(new byte[]{}, 153), StringDecoder.decode(new byte[]{}, 250));
                            return;
                        }
                        if (adData.getBinder() != -1) {
                            adData.reportError(StringDecoder2.decode(new byte[]{}, 57), message, "", "");
                        } else {
                            AdRequest.log(adData.getAdInfo(StringDecoder.decode(new byte[]{}, 221)), AdRequest.PayResultCallback.CODE_LOAD, adData.getBodyId());
                        }
                    }

                    @Override
                    public void onLoaded(String text, Bitmap bitmap) {
                        if (adData == null) {
                            Logger2.log(StringDecoder2.decode(new byte[]{}, 63), StringDecoder2.decode(new byte[]{}, 178));
                            return;
                        }
                        if (bitmap == null) {
                            adData.reportError(StringDecoder.decode(new byte[]{}, 113), StringDecoder.decode(new byte[]{}, 164), "", "");
                            return;
                        }
                        // Drawing a recycled bitmap throws at draw time, so such a bitmap is
                        // reported instead of being stored or shown.
                        if (bitmap.isRecycled()) {
                            adData.reportError(StringDecoder.decode(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 112), "", "");
                            return;
                        }
                        // Caching the bitmap as the icon lets a later setAdResources take the icon
                        // branch instead of loading again.
                        adConfig.setIcon(bitmap);
                        expanded = true;
                        setImageViewParams(bitmap);
                        if (adInfo != null) {
                            bindToGroup(adInfo.build());
                        }
                        // Only this branch calls bindAdView directly; the media view and icon
                        // branches rely on a later onAdClosed or bindItem to do it.
                        bindAdView(adHost, getAdTag());
                    }
                });
            }
        }
    }

    public void setDownloadListener(TextView tip) {
        adConfig.setBodyListener(new AdConfig.AdViewListener() {

        });
    }

    /**
     * Adds an optional source label holding the subtitle, then a logo 15 dp high with a 10 dp left
     * margin, to the given container.
     */
    public void setGGLogo(LinearLayout logoContainer) {
        if (adConfig == null) return;
        Context ctx = getContext();
        if (!TextUtils.isEmpty(adConfig.getSubtitle())) {
            TextView tv2 = new TextView(getContext());
            tv2.setId(R.id.tv_source);
            tv2.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 60)));
            tv2.setText(adConfig.getSubtitle());
            tv2.setPadding(DensityUtil.dp2px(ctx, 5.0F), 0, DensityUtil.dp2px(ctx, 5.0F), 0);
            tv2.setGravity(Gravity.CENTER);
            tv2.setTextColor(Color.WHITE);
            tv2.setTextSize(10);
            tv2.setText(adConfig.getSubtitle());
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            logoContainer.addView(tv2, lp1);
        }
        int logoHeight = DensityUtil.dp2px(ctx, 15.0F);
        ImageView ivLogo = new ImageView(getContext());
        int logoWidth;
        // When adConfig supplies a logo bitmap its width is scaled to the fixed height, for
        // example a 200x100 bitmap at a 45 px height gets a 90 px width; otherwise the bundled
        // drawable is shown 30 dp wide.
        if (adConfig.getImage() != null) {
            int w = adConfig.getImage().getWidth();
            int h = adConfig.getImage().getHeight();
            // Keep the logo's aspect ratio at the fixed height
            logoWidth = w * logoHeight / h;
            ivLogo.setImageBitmap(adConfig.getImage());
        } else {
            logoWidth = DensityUtil.dp2px(ctx, 30.0F);
            ivLogo.setImageResource(R.drawable.tm7);
        }
        ivLogo.setId(R.id.tlb);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(logoWidth, DensityUtil.dp2px(ctx, 15.0F));
        lp.leftMargin = DensityUtil.dp2px(ctx, 10.0F);
        logoContainer.addView(ivLogo, lp);
    }

    /**
     * Center-cropped image with a fixed tag; with a null bitmap it shows a solid background color
     * instead.
     */
    public ImageView createImageView(Context context, Bitmap bitmap) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(StringDecoder.decode(new byte[]{}, 27));
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 163)));
        }
        return imageView;
    }

    public void loadImage(String url, BitmapCache.AdLoadCallback callback) {
        Context context = getContext();
        // Loading is delegated to the shared BitmapCache instance, and the result arrives through
        // the callback's onLoaded or onError.
        BitmapCache.getInstance().load2(context, url, callback);
    }

    @Override
    public void bindAdView(AdHost adHost, String target) {
        // adData is closed and released before the show is reported; with a binder other than -1,
        // onShow is skipped when the ad info value equals the decoded constant, ignoring case.
        if (adData != null) {
            adData.close();
            adData.release();
            if (adData.getBinder() != -1) {
                String payLink = adData.getAdInfo(StringDecoder2.decode(new byte[]{}, 156));
                if (!StringDecoder2.decode(new byte[]{}, 96).equalsIgnoreCase(payLink)) {
                    adData.onShow();
                }
            } else {
                AdRequest.log(adData.getAdInfo(StringDecoder.decode(new byte[]{}, 225)), AdRequest.PayResultCallback.CODE_SHOW, adData.getBodyId());
            }
        }
        try {
            // A null adHost, as passed from the constructor path and from bindItem, sends the view
            // through AppConfig's navigate instead.
            if (adHost != null) {
                adHost.bindAdView(this, target);
            } else {
                AppConfig.getInstance().navigate(this, target);
            }
        } catch (Exception e) {
            // Exceptions from the hand-off are logged and not rethrown, so callers such as
            // onLoaded and onAdClosed continue normally.
            Logger2.postError(StringDecoder2.decode(new byte[]{}, 128), StringDecoder2.decode(new byte[]{}, 35), e);
        }
    }

    // Falls back to 1000 when no valid timeout is configured
    public int getPendingTimeout(AdRequest request) {
        // A negative value becomes 1000, while zero and positive values are returned unchanged, so
        // -1 yields 1000 and 0 yields 0.
        int timeout = request.getAdTimeout(StringDecoder2.decode(new byte[]{}, 232));
        if (timeout < 0) {
            timeout = 1000;
        }
        return timeout;
    }

    @Override
    public void onAdClosed(AdHost adHost) {
        // Rebinding happens only once content was placed; otherwise the call does nothing.
        if (expanded) {
            if (adInfo != null)
                bindToGroup(adInfo.build());
            bindAdView(adHost, getAdTag());
        }
    }

    @Override
    public void bindToGroup(NativeAdBinder binder) {
        // The two binding steps sit in separate try blocks so a failure in the first, including a
        // ClassCastException from the FrameLayout.LayoutParams cast, does not stop the second.
        try {
            adConfig.bind(binder, childViews, (FrameLayout.LayoutParams) binder.getView().getLayoutParams());
        } catch (Exception e) {
            Logger2.postError(StringDecoder2.decode(new byte[]{}, 10), StringDecoder.decode(new byte[]{}, 123), e);
        }
        try {
            adConfig.bindToGroup2((ViewGroup) binder.getView(), childViews, binder.getView().getLayoutParams());
        } catch (Exception e) {
            Logger2.postError(StringDecoder.decode(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 119), e);
        }
    }

    @Override
    public void bindAdItem(NativeAdItem item) {
        // Binds with the view's own ad tag as the target.
        bindItem(item, getAdTag());
    }

    @Override
    public void bindItem(NativeAdItem adSource, String tag) {
        // The item and tag are not read; this rebinds through onAdClosed with a null host, so the
        // hand-off goes through AppConfig.
        onAdClosed(null);
    }

    public AdViewBase(@NonNull Context context, NativeAdItem nativeAdItem) {
        this(context, null, nativeAdItem);
    }

    public AdViewBase(@NonNull Context context, @Nullable AttributeSet attrs, NativeAdItem nativeAdItem) {
        this(context, attrs, 0, nativeAdItem);
    }

    public AdViewBase(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, NativeAdItem nativeAdItem) {
        super(context, attrs, defStyleAttr, nativeAdItem);
        // setAdResources is called from the constructor, so overrides of it and of the
        // view-parameter methods run before any subclass field initializers have run.
        if (isAdLoaded()) {
            setAdResources(null);
        }
    }
}
