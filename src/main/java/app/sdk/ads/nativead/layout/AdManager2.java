/*
 * Renders a native ad as an Android view. initViews inflates a root layout and a bottom bar, fills
 * the bar's text views from the ad item, records their ids on a NativeAdBinder builder and adds
 * the root to this view. The host then calls setImageViewParams with a bitmap or
 * setMediaViewParams with a view; both add children to the aspect-ratio container that initViews
 * found, so initViews must run first. bindImage stacks a cover image under a drawable overlay,
 * loading the image URL asynchronously when no bitmap is given. close runs the base close and then
 * recycles the bitmap copy held in cachedBitmap.
 */
package app.sdk.ads.nativead.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.daldevel.AspectFrameLayout;
import com.yh.gdahc.mi.R;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.ui.ads.nativead.NativeAdBinder;
import app.ui.ads.nativead.NativeAdItem;
import ads.nativead.listener.AdViewBase;
import ads.mediation.base.AdRequest;
import app.imageloader.cache.BitmapCache;
import com.xiaomi.onetrack.util.Logger2;

public class AdManager2 extends AdViewBase {

    private static final String TAG = AdManager2.class.getSimpleName();
    private View.OnClickListener clickListener;
    /**
     * Bar inflated in initViews and appended to rootView; getBottomView exposes it.
     */
    private RelativeLayout bottomView;
    /**
     * Set in initViews; every image or media child of the ad goes into this container.
     */
    private AspectFrameLayout mediaContainer;
    /**
     * Bitmap owned by this view: either the RGB_565 copy made in setImageViewParams or the bitmap
     * delivered by the async load. close recycles it.
     */
    private android.graphics.Bitmap cachedBitmap;
    private ImageView coverImage;
    private ImageView logoView;
    private View rootView;

    public AdManager2(@NonNull Context context, NativeAdItem nativeAdItem) {
        super(context, nativeAdItem);

    }

    /**
     * With a bitmap, the cover fills the container at once; otherwise an empty image view is added
     * and filled when the load succeeds. With neither a bitmap nor a URL, only a background color
     * is set.
     */
    private void bindImage(AspectFrameLayout aspectFrameLayout, Bitmap coverBitmap) {


      if (coverBitmap != null) {
           int bitmw = coverBitmap.getWidth();
           int bitmh = coverBitmap.getHeight();


          ImageView coverView = createImageView(getContext(), coverBitmap);
           coverView.setScaleType (ImageView.ScaleType.CENTER_CROP);
           aspectFrameLayout.addView(coverView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

           // Added after the cover, so the FrameLayout draws this drawable over it at the same
           // full size.
           ImageView imgView2 = new ImageView(getContext());
           imgView2.setScaleType(ImageView.ScaleType.FIT_XY);
           imgView2.setImageResource(R.drawable.vd3);

           FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
           aspectFrameLayout.addView(imgView2, layoutParams);


       } else {
            // TextUtils.isEmpty treats null and "" alike, so either value falls through to the
            // background-color branch.
            String imageUrl = getImageUrl();
           if (!TextUtils.isEmpty(imageUrl)) {


               // Left without a bitmap here; onLoaded fills it later, so the overlay is already on
               // top when the image arrives.
               ImageView imgView = createImageView(getContext(), null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
               layoutParams.gravity = Gravity.CENTER;
               aspectFrameLayout.addView(imgView, layoutParams);


               ImageView imgView2 = new ImageView(getContext());
               imgView2.setScaleType(ImageView.ScaleType.FIT_XY);
               imgView2.setImageResource(R.drawable.vd3);

               FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
               aspectFrameLayout.addView(imgView2, layoutParams2);


               loadImage(imageUrl, new BitmapCache.AdLoadCallback() {
                   @Override
                   public void onError(String url, String error) {
                       // When the ad data is null, the callback only logs and touches no view.
                       if (getAdDataAlt(AdManager2.this) == null) {
                           Logger2.logError(StringDecoder2.decode(new byte[0], 161), StringDecoder2.decode(new byte[0], 73));
                           return;
                       }
                       Logger2.logDebug(getLogTag(), StringDecoder.decode(new byte[0], 140) + error);
                       aspectFrameLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[0], 171)));
                   }

                   @Override
                   public void onLoaded(String url, Bitmap bitmap) {
                       if (getAdData(AdManager2.this) == null) {
                           Logger2.logError(StringDecoder2.decode(new byte[0], 174), StringDecoder.decode(new byte[0], 22));
                       } else if (bitmap == null) {
                           Logger2.logDebug(getLogTag(), StringDecoder2.decode(new byte[0], 169));
                           aspectFrameLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[0], 71)));
                       } else {
                           Logger2.logDebug(getLogTag(), StringDecoder2.decode(new byte[0], 75));
                           // Stored in cachedBitmap so close can recycle it.
                           setCachedBitmap(AdManager2.this, bitmap);
                           imgView.setImageBitmap(getCachedBitmap(AdManager2.this));
                       }
                   }
               });


           }
           else {
                aspectFrameLayout.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[0], 100)));
            }

        }


        Logger2.logDebug(TAG, StringDecoder.decode(new byte[0], 171));

    }



    public static Bitmap setCachedBitmap(AdManager2 adManager2, Bitmap bitmap) {
        adManager2.cachedBitmap = bitmap;
        return bitmap;
    }

    public static Bitmap getCachedBitmap(AdManager2 adManager2) {
        return adManager2.cachedBitmap;
    }

    /**
     * Returns the same field as getAdDataAlt.
     */
    public static AdRequest getAdData(AdManager2 adManager2) {
        return adManager2.adData;
    }

    public static AdRequest getAdDataAlt(AdManager2 adManager2) {
        return adManager2.adData;
    }

    public static String getLogTag() {
        return TAG;
    }

    public RelativeLayout getBottomView() {
        return this.bottomView;
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.i8n);
        this.logoView.setImageBitmap(bitmap);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();


        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        if (width < 150.0f || height < 150.0f) {
            layoutParams.width = width;
            layoutParams.height = height;
        }

        // The mutable RGB_565 copy drops alpha and becomes the bitmap this view owns; close
        // recycles only the copy, not the caller's bitmap. Since the copy is non-null, bindImage
        // takes its direct branch.
        this.cachedBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        bindImage( mediaContainer, cachedBitmap);
         // Added after bindImage's children, so this image draws above the cover and the overlay.
         mediaContainer.addView(imageView, layoutParams);
    }

    @Override
    public void setMediaViewParams(View view) {
         mediaContainer.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (!TextUtils.isEmpty(this.item.getMediaUrl())) {
            Glide.with(view.getContext()).load(this.item.getMediaUrl()).into(this.logoView);
        }
    }

    @Override
    public void close() {
        // Reads the request id, so adData must be non-null when close is called.
        Logger2.logError(TAG, StringDecoder2.decode(new byte[0], 145) + this.adData.getRequestId());
        super.close();
        // The isRecycled check and the reset to null let a second close pass without recycling
        // twice.
        if (this.cachedBitmap != null && !this.cachedBitmap.isRecycled()) {
            this.cachedBitmap.recycle();
            this.cachedBitmap = null;
        }
    }

    @Override
    public String getAdTag() {
        return StringDecoder2.decode(new byte[0], 230);
    }

    @Override
    public void initViews() {
        this.rootView = View.inflate(getContext(), R.layout.ry6, null);
        this.adInfo = new NativeAdBinder.Builder(this.rootView);
        this.adInfo.setTitleId(R.id.f30);
         mediaContainer = (AspectFrameLayout) this.rootView.findViewById(R.id.f30);
        this.coverImage = (ImageView) this.rootView.findViewById(R.id.ls);
        this.bottomView = (RelativeLayout) View.inflate(getContext(), R.layout.y5, null);
        ((ViewGroup) this.rootView).addView(this.bottomView);
        TextView textView = (TextView) this.bottomView.findViewById(R.id.tv_tittle);
        this.logoView = (ImageView) this.bottomView.findViewById(R.id.j9z);
        this.adInfo.setBodyId(R.id.tv_tittle);
        TextView textView2 = (TextView) this.bottomView.findViewById(R.id.tv_desc);
        this.adInfo.setMediaId(R.id.tv_desc);
        TextView textView3 = (TextView) this.bottomView.findViewById(R.id.tv_btn);
        this.adInfo.setIconId(R.id.tv_btn);
        this.adInfo.setTitleId(R.id.f30);
        textView.setText(this.item.getHeadline());
        textView2.setText(this.item.getPrice());
        textView3.setText(this.item.getBody());
        this.childViews.add(textView);
        this.childViews.add(textView2);
        this.childViews.add(textView3);
        // The cover image keeps its layout default when the item has no icon.
        if (this.item.getIcon() != null) {
             this.coverImage.setImageBitmap(this.item.getIcon());
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // The root fills this view, centered.
        addView(this.rootView, layoutParams);
    }

    @Override
    public boolean isAdLoaded() {
        return true;
    }
}
