/*
 * Builds a full-screen native ad view and runs its auto-close countdown. initViews inflates one of
 * two layouts chosen by the popup config, fills the title, body and call-to-action text from the
 * ad item, registers child views and creates a four-second timer. setImageViewParams takes a
 * loaded bitmap and setMediaViewParams a media view, and each stacks its content inside the
 * aspect-ratio media frame with the logo row on top. bindAdView starts the timer, which counts
 * down on the close button and closes the ad at the end. The media frame, close button, logo row,
 * timer and root view are fields set in initViews, so it must run before the other view methods.
 */
package app.ads.mediation.nativead.layout;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldevel.AspectFrameLayout;
import com.ripplebutton.CtaButtonView;
import com.yh.gdahc.mi.R;

import ads.mediation.base.AdHost;
import ads.mediation.base.AdRequest;
import app.ui.ads.nativead.NativeAdBinder;
import app.ui.ads.nativead.NativeAdItem;
import ads.nativead.listener.AdViewBase;
import com.xiaomi.onetrack.util.Logger2;
import app.config3.PopupConfig;
import app.imageloader.cache.BitmapCache;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class FullScreenAdManager extends AdViewBase {
    /**
     * Assigned in initViews and wired to close() in setListener; the timer makes it visible and
     * writes the remaining seconds into it.
     */
    public TextView closeButton;
    /**
     * Aspect-ratio container that holds the image or media view, the optional background and mask,
     * and the logo row.
     */
    public AspectFrameLayout mediaView;
    public LinearLayout logoContainer;
    /**
     * Created in initViews, started in bindAdView and cancelled in close, so a manual close does
     * not trigger a second close from onFinish.
     */
    public CountDownTimer countDownTimer;
    public ViewGroup rootView;


    public FullScreenAdManager(Context context, NativeAdItem adItem) {
        super(context, adItem);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // A null bitmap means the image failed. The event is reported only while the request is
        // not destroyed, otherwise it is just logged, and adLoaded is cleared so the ad is not
        // treated as ready.
        if (bitmap == null) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 36), StringDecoder.decode(new byte[]{}, 10));
            if (adRequest.getState() != AdRequest.STATE_DESTROYED) {
                adRequest.reportEvent(StringDecoder.decode(new byte[]{}, 91), "");
            } else {
                AdRequest.log(adRequest.resolveKey(StringDecoder2.decode(new byte[]{}, 175)), AdRequest.Constants.TAG, adRequest.getSlot());
            }
            adLoaded = false;
            return;
        }

        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.i8n);

        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        imageParams.gravity = Gravity.CENTER;

        // Images under 150 px on either side are shown at their pixel size instead of stretched to
        // fill, for example a 100x300 bitmap gets 100x300 layout params.
        if (imageWidth < 150f || imageHeight < 150f) {
            imageParams.width = imageWidth;
            imageParams.height = imageHeight;
        }
        // Only landscape images change the frame ratio, as width over height: 1200x600 gives 2.0.
        // Portrait and square images keep the ratio set earlier.
        if (imageWidth > imageHeight) {
            mediaView.setRatio(1f * imageWidth / imageHeight);
        }
        mediaView.addView(imageView, imageParams);

        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // The logo row is added after the image so it draws above it in the bottom-right corner.
        mediaView.addView(logoContainer, logoParams);
        setGGLogo(logoContainer);
    }

    @Override
    public void setMediaViewParams(View view) {
        // 重置布局参数
        FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mediaParams.gravity = Gravity.CENTER;

        // 4:3 frame ratio used for every media view, regardless of the view's own size.
        float mediaAspectRatio = 1.3333334f;
        mediaView.setRatio(mediaAspectRatio);
        Logger2.log(StringDecoder2.decode(new byte[]{}, 39), StringDecoder2.decode(new byte[]{}, 14) + mediaAspectRatio);
        // Called with a null bitmap, so the background comes from the ad's image URL if one
        // exists; it is added before the media view so the media draws over the background and
        // mask.
        setupBackground(mediaView, null);

        mediaView.addView(view, mediaParams);
        // 确保logoContainer在最上层
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaView.addView(logoContainer, logoParams);
        setGGLogo(logoContainer);
    }


    private void setListener(CtaButtonView ctaButton) {

        // The root click listener does nothing, so taps outside registered views are consumed
        // without action.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        closeButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                FullScreenAdManager.this.close();
            }
        });

        // Download and click handling is attached to the inner button of the CTA view, the one
        // given its own id in initViews.
        setDownloadListener(ctaButton.getButtonView());
    }


    @Override
    public void close() {
        // The timer may still be running when the user closes early; cancelling first stops
        // onFinish from calling close again.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.close();
    }


    /**
     * Reports loaded unconditionally after forcing full-screen, centred FrameLayout params on this
     * view.
     */
    @Override
    public boolean isAdLoaded() {
        // 确保使用FrameLayout的LayoutParams
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        return true;
    }


    /**
     * Fills the app name, version and icon rows from this app's own package info; a lookup failure
     * only prints the stack trace and leaves the rows unchanged.
     */
    public final void loadAppInfo() {
        TextView appName = rootView.findViewById(R.id.dd7);
        TextView versionName = rootView.findViewById(R.id.gvb);
        ImageView appIcon = rootView.findViewById(R.id.g51);

        try {
            PackageManager manager = getContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getContext().getPackageName(), 0);
            int labelRes = info.applicationInfo.labelRes;
            appName.setText(getContext().getResources().getString(labelRes));
            versionName.setText(info.versionName);
            appIcon.setImageDrawable(info.applicationInfo.loadIcon(manager));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public final void setupBackground(AspectFrameLayout container, Bitmap backgroundBitmap) {
        // With a bitmap, the background and a full-size mask are added at once. Without one, the
        // same pair is added empty and the background is filled when the URL image loads; with no
        // URL nothing is added.
        if (backgroundBitmap != null) {
            ImageView background = createImageView(getContext(), backgroundBitmap);
            container.addView(background, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            ImageView mask = new ImageView(getContext());
            mask.setScaleType(ImageView.ScaleType.FIT_XY);
            mask.setImageResource(R.drawable.vd3);
            container.addView(mask, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                // 添加背景图片
                ImageView imageBackground = createImageView(getContext(), null);
                container.addView(imageBackground, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                // 添加遮罩层
                ImageView imageMask = new ImageView(getContext());
                imageMask.setScaleType(ImageView.ScaleType.FIT_XY);
                imageMask.setImageResource(R.drawable.vd3);
                container.addView(imageMask, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                loadImage(imageUrl, new BitmapCache.AdLoadCallback() {
                    @Override
                    public void onLoaded(String url, Bitmap bitmap) {
                        // The callback can arrive after the request is gone; in that case the
                        // loaded bitmap is dropped.
                        if (adRequest == null) {
                            Logger2.logError(StringDecoder.decode(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 206));
                            return;
                        }
                        if (bitmap == null) {
                            Logger2.log(StringDecoder.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 37));
                        } else {
                            Logger2.log(StringDecoder.decode(new byte[]{}, 130), StringDecoder.decode(new byte[]{}, 12));
                            imageBackground.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onError(String url, String error) {
                        Logger2.log(StringDecoder.decode(new byte[]{}, 215), StringDecoder2.decode(new byte[]{}, 146) + error);
                    }


                });
            }
        }

        Logger2.log(StringDecoder2.decode(new byte[]{}, 200), StringDecoder.decode(new byte[]{}, 244));
    }


    @Override
    public String getAdTag() {
        return StringDecoder.decode(new byte[]{}, 39);
    }


    @Override
    public void initViews() {

        // Layout type 0 picks one layout and orientation 0 for the media frame; any other value
        // picks the second layout and orientation 1.
        int layoutType = PopupConfig.getInstance().getLayoutType();
        if (layoutType == 0)
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.t_q, null);
        else
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.prl, null);
        TextView title = rootView.findViewById(R.id.title_text);
        closeButton = rootView.findViewById(R.id.ro8);
        mediaView = rootView.findViewById(R.id.yr5);

        TextView body = rootView.findViewById(R.id.uxd);
        CtaButtonView ctaButton = rootView.findViewById(R.id.flc);
        // The CTA's inner button gets a fixed id so the binder and click handling can find it.
        ctaButton.getButtonView().setId(R.id.zpu);

        logoContainer = new LinearLayout(getContext());
        logoContainer.setOrientation(LinearLayout.HORIZONTAL);
        logoContainer.setId(R.id.eha);

        // The binder maps these view ids for the ad SDK and is kept in adInfo for the base class.
        NativeAdBinder.Builder builder = new NativeAdBinder.Builder(rootView);
        builder.setIconId(R.id.zpu);

        builder.setBodyId(R.id.title_text);
        builder.setMediaId(R.id.uxd);
        builder.setTitleId(R.id.yr5);
        builder.setAdvertiserId(R.id.eha);
        adInfo = builder;


        if (layoutType == 0)
            mediaView.setScreenOrientation(0);
        else
            mediaView.setScreenOrientation(1);
        // 倒计时显示在关闭按钮上，结束后自动关闭
        countDownTimer = new CountDownTimer(4000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Seconds are shown rounded up: at 3950 ms left the integer division gives 3, and
                // the button shows 4. The check skips a tick at exactly 4000 ms, where the
                // division gives 4.
                long currentSecond = millisUntilFinished / 1000;
                if (closeButton != null && currentSecond < 4) {
                    closeButton.setVisibility(View.VISIBLE);
                    closeButton.setText(StringDecoder2.decode(new byte[]{}, 22) + (currentSecond + 1) + StringDecoder2.decode(new byte[]{}, 94));
                }


            }

            @Override
            public void onFinish() {
                FullScreenAdManager.this.close();
            }
        };

        // This view's params are cast to FrameLayout params, so its parent in both layouts must be
        // a FrameLayout. It is made white with no padding or margins and added to the registered
        // child views.
        View viewById = rootView.findViewById(R.id.mwv);
        viewById.setBackgroundColor(Color.WHITE);
        viewById.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewById.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        viewById.setLayoutParams(layoutParams);
        childViews.add(viewById);
        // Without an ad item the method returns here, before the text is filled and before
        // rootView is added to this view.
        if (adItem == null) {
            return;
        }
        if (ctaButton != null) {
            ctaButton.setButtonColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 236)));
            ctaButton.setRipplesColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 220)));
        }


        String adPrice = !TextUtils.isEmpty(adItem.getPrice()) ? adItem.getPrice() : "";
        // Headline and body fall back to default strings when the ad supplies none, while price
        // falls back to empty.
        String adHeadline = !TextUtils.isEmpty(adItem.getHeadline()) ? adItem.getHeadline() : StringDecoder.decode(new byte[]{}, 136);
        String adBody = !TextUtils.isEmpty(adItem.getBody()) ? adItem.getBody() : StringDecoder2.decode(new byte[]{}, 84);
        if (title != null && !TextUtils.isEmpty(adHeadline)) {
            title.setText(adHeadline);
        }
        if (!TextUtils.isEmpty(adPrice) || !TextUtils.isEmpty(adHeadline)) {


            // The body field shows the price, or the headline when there is no price: price "" and
            // headline "Sale" puts "Sale" in the body.
            if (TextUtils.isEmpty(adPrice)) {
                adPrice = adHeadline;
            }
            body.setVisibility(View.VISIBLE);
            body.setText(adPrice);
        }

        childViews.add(mediaView);
        childViews.add(ctaButton);

        // The CTA label uses the ad body text, not the headline.
        ctaButton.getButtonView().setText(adBody);

        loadAppInfo();

        setListener(ctaButton);
        Logger2.log(StringDecoder2.decode(new byte[]{}, 164), StringDecoder2.decode(new byte[]{}, 31));
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The filled layout is attached last, filling this view.
        addView(rootView, layoutParams1);
    }


    @Override
    public void bindAdView(AdHost adHost, String uuid) {
        // The countdown starts only once the ad is bound to its host, so the four seconds run from
        // display, not from view creation.
        super.bindAdView(adHost, uuid);
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }


}
