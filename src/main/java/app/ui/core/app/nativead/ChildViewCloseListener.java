/*
 * Builds and sizes a native ad view. initViews picks a layout by the request's layout type,
 * inflates it, fills in text and icon, wires clicks and hides the close button, which bindItem
 * later shows, either at once or after a delay. isAdLoaded reads width and offsets from request
 * parameters, clamps them to the screen, resizes text and the call-to-action per layout type, and
 * writes the final values back into the request. setImageViewParams and setMediaViewParams fill
 * mediaView through setupCover, and resultBitmap, shared with the image-load callback, is recycled
 * in close. isAdLoaded depends on screenWidth, screenHeight, layoutType and view fields set by
 * initViews.
 */
package app.ui.core.app.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.daldevel.AspectFrameLayout;
import com.yh.gdahc.mi.R;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.imageloader.cache.BitmapCache;
import com.xiaomi.onetrack.util.Logger2;
import app.ui.ads.nativead.NativeAdBinder;
import app.ui.ads.nativead.NativeAdItem;
import ads.nativead.listener.AdViewBase;

public class ChildViewCloseListener extends AdViewBase {
    public ViewGroup rootView;
    public ImageView closeButton;
    public AspectFrameLayout mediaView;
    public TextView subtitleText;
    public TextView ctaText;
    public ImageView iconView;
    public TextView titleText;
    public LinearLayout ggLogoContainer;
    /**
     * Holds either a copy of the cover or a downloaded image; close recycles it and sets it to
     * null.
     */
    public Bitmap resultBitmap;
    /**
     * Pixel size and margins of this view, computed in isAdLoaded and written back to the request.
     */
    public int layoutWidth;
    public int layoutHeight;
    public int leftOffset;
    public int topOffset;
    /**
     * Ranges from 0 to 6 after resolveLayout, which turns any other value into 0.
     */
    public int layoutType;
    public int layoutResId;
    /**
     * Display size in pixels, read once in initViews; both stay 0 until then, which would make the
     * clamping in isAdLoaded treat the screen as empty.
     */
    public int screenWidth, screenHeight;

    public ChildViewCloseListener(@NonNull Context context, @NonNull NativeAdItem adItem) {
        super(context, adItem);
    }

    @Override
    public void setImageViewParams(Bitmap cover) {
        // This view is added to mediaView after the two layers setupCover adds, so it is drawn on
        // top of them.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(cover);
        imageView.setId(R.id.i8n);
        int imageWidth = cover.getWidth();
        int imageHeight = cover.getHeight();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // Small images keep their own size instead of filling the container
        if (imageWidth >= 150.0f && imageHeight >= 150.0f) {
        } else {
            // The image fills the container only when both sides are at least 150 px. For example,
            // 300x200 fills it with FIT_CENTER, while 120x400 keeps its own 120x400 size,
            // centered.
            layoutParams.width = imageWidth;
            layoutParams.height = imageHeight;
        }
        Logger2.logInfo(StringDecoder2.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 227) + this.layoutType + StringDecoder.decode(new byte[]{}, 73) + this.mediaView.getRatio());
        // setupCover gets a mutable RGB_565 copy instead of the caller's bitmap, and close later
        // recycles only that copy.
        this.resultBitmap = cover.copy(Bitmap.Config.RGB_565, true);
        setupCover(this.mediaView, this.resultBitmap);
        this.mediaView.addView(imageView, layoutParams);
        setGGLogo(this.ggLogoContainer);
    }

    @Override
    public void setMediaViewParams(View child) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // When the config has no icon bitmap, setupCover falls back to loading the image URL, or
        // to a plain background color when there is no URL.
        setupCover(this.mediaView, this.adConfig.getIcon());
        this.mediaView.addView(child, layoutParams);
        setGGLogo(this.ggLogoContainer);
    }

    @Override
    public void close() {
        Logger2.logWarn(StringDecoder.decode(new byte[]{}, 170), StringDecoder2.decode(new byte[]{}, 113) + this.adRequest.getAdId());
        super.close();
        // The null and isRecycled checks make a second close call do nothing, and nulling the
        // field stops later use of a recycled bitmap.
        if (this.resultBitmap != null && !this.resultBitmap.isRecycled()) {
            this.resultBitmap.recycle();
            this.resultBitmap = null;
        }
    }

    @Override
    public boolean isAdLoaded() {
        try {
            // Any failure in here ends in the catch below, which reports an error and returns
            // false. That includes a missing or non-numeric parameter, since parseInt throws
            // NumberFormatException on null.
            Logger2.logInfo(StringDecoder2.decode(new byte[]{}, 38), StringDecoder2.decode(new byte[]{}, 7) + this.adRequest.getAdId());
            // Size and position of the ad view come from the request parameters
            this.layoutWidth = Integer.parseInt(this.adRequest.getParam(StringDecoder2.decode(new byte[]{}, 1)));
            this.leftOffset = Integer.parseInt(this.adRequest.getParam(StringDecoder2.decode(new byte[]{}, 164)));
            this.topOffset = Integer.parseInt(this.adRequest.getParam(StringDecoder.decode(new byte[]{}, 187)));
            // The view is square with side layoutWidth and starts topOffset pixels down. If it
            // would run past the bottom, its side shrinks to the remaining space and it is
            // centered horizontally, replacing the requested left offset. Example: screen
            // 1080x1920, width 800, top 1400 gives 2200 > 1920, so width becomes 520 and left
            // (1080-520)/2 = 280.
            if (this.topOffset <= this.screenHeight && this.layoutWidth + this.topOffset > this.screenHeight) {
                this.layoutWidth = this.screenHeight - this.topOffset;
                this.leftOffset = (this.screenWidth - this.layoutWidth) / 2;
            } else if (this.topOffset > this.screenHeight) {
                this.adRequest.reportError(StringDecoder2.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 70), "", "");
                this.bound = false;
                return false;
            }
            // Height equals width by default; only type 3 changes it later.
            this.layoutHeight = this.layoutWidth;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.layoutWidth, this.layoutHeight);
            layoutParams.topMargin = this.topOffset;
            layoutParams.leftMargin = this.leftOffset;
            // Types 4 to 6 resize the existing call-to-action button instead of setting all sizes
            // from scratch.
            if (this.layoutType > 3 && this.layoutType < 7) {
                ViewGroup.LayoutParams ctaParams = this.ctaText.getLayoutParams();
                int buttonWidth = ctaParams.width;
                int buttonHeight = ctaParams.height;
                if (this.layoutType == 4) {
                    // Integer math, e.g. width 700 gives a button 300 wide and 300*4/9 = 133 high.
                    buttonWidth = (this.layoutWidth * 3) / 7;
                    buttonHeight = (buttonWidth * 4) / 9;
                } else if (this.layoutType == 5) {
                    // Type 5 keeps the button width from the layout and only derives the height,
                    // e.g. 600/6 = 100.
                    buttonHeight = this.layoutHeight / 6;
                } else if (this.layoutType == 6) {
                    try {
                        // The cast fails if mediaView's params are not RelativeLayout params. It
                        // is caught here, so the button sizing below still runs, and the top
                        // margin is just left unchanged (e.g. 700/20 = 35).
                        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.mediaView.getLayoutParams();
                        layoutParams2.topMargin = this.layoutHeight / 20;
                        this.mediaView.setLayoutParams(layoutParams2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int buttonWidth2 = (this.layoutWidth * 3) / 7;
                    buttonWidth = buttonWidth2;
                    buttonHeight = (buttonWidth2 * 4) / 9;
                }
                // The button height only shrinks toward the computed value and never grows past
                // the layout's own height.
                if (ctaParams.height > buttonHeight) {
                    ctaParams.height = buttonHeight;
                }
                ctaParams.width = buttonWidth;
                // Text size is two fifths of the button height, converted from px to dp; the
                // division by 5 is integer. Example: height 133 gives 266/5 = 53 px, which at
                // density 2.625 is about 20.2. The CTA is capped at 18, the subtitle gets 20.2 and
                // the title 25.2.
                float textHeightDp = ((ctaParams.height * 2) / 5) / getResources().getDisplayMetrics().density;
                this.ctaText.setTextSize(textHeightDp > 18.0f ? 18.0f : textHeightDp);
                this.ctaText.setLayoutParams(ctaParams);
                this.subtitleText.setTextSize(textHeightDp);
                TextView titleView = this.rootView.findViewById(R.id.title_text);
                if (titleView != null) {
                    titleView.setTextSize(textHeightDp + 5.0f);
                }
            } else {
                // Type 3 goes to the last branch, type 2 keeps the plain square, and type 1 goes
                // full screen. Only type 0 reaches the innermost else, since resolveLayout has
                // already mapped unknown types to 0.
                if (this.layoutType != 3) {
                    if (this.layoutType != 2) {
                        if (this.layoutType == 1) {
                            // Type 1 ignores the requested size and fills the parent. The fields
                            // take the screen size and zero offsets so the values written back to
                            // the request match, and mediaView gets a 16:9 ratio.
                            layoutParams.width = LayoutParams.MATCH_PARENT;
                            layoutParams.height = LayoutParams.MATCH_PARENT;
                            layoutParams.topMargin = 0;
                            layoutParams.leftMargin = 0;
                            this.layoutWidth = this.screenWidth;
                            this.layoutHeight = this.screenHeight;
                            this.leftOffset = 0;
                            this.topOffset = 0;
                            this.mediaView.setRatio(1.7777778f);
                        } else {
                            if (this.titleText != null) {
                                // Sizes scale from a 720 px reference width, e.g. width 540 gives
                                // title 540*30/720 = 22 px (truncated from 22.5) and subtitle 24
                                // px.
                                this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (this.layoutWidth * 30) / 720);
                            }
                            if (this.subtitleText != null) {
                                this.subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (this.layoutWidth * 33) / 720);
                            }
                            if (this.iconView != null) {
                                ViewGroup.LayoutParams imageParams = this.iconView.getLayoutParams();
                                // The side is width*54/720, multiplied before dividing to keep
                                // precision, e.g. 540 gives 29160/720 = 40 px.
                                imageParams.height = (this.layoutWidth * 18) * 3;
                                imageParams.width = imageParams.height;
                                imageParams.height /= 720;
                                imageParams.width /= 720;
                                this.iconView.setLayoutParams(imageParams);
                            }
                            if (this.ctaText != null) {
                                ViewGroup.LayoutParams buttonParams = this.ctaText.getLayoutParams();
                                buttonParams.width = this.layoutWidth / 2;
                                // Example width 540: button 270x99. Its text is 0.4 of the
                                // unrounded height (99.3 px) after conversion to dp.
                                buttonParams.height = (this.layoutWidth * 110) / 598;
                                float textHeightDp2 = ((this.layoutWidth * 110.0f) / 598.0f) / getResources().getDisplayMetrics().density;
                                this.ctaText.setTextSize((4.0f * textHeightDp2) / 10.0f);
                                this.ctaText.setLayoutParams(buttonParams);
                            }
                            ImageView borderView = (ImageView) this.rootView.findViewById(R.id.lvo);
                            // Glide loads the border drawable resource into the view with id lvo;
                            // type 3 does the same below.
                            Glide.with(getContext()).load(Integer.valueOf(R.drawable.native_msg_gif_border)).into(borderView);
                        }
                    }
                } else {
                    // layoutParams.width still equals layoutWidth here, so the height becomes 3/4
                    // of it, e.g. 800 gives 600. layoutHeight is updated so the value written back
                    // matches.
                    layoutParams.height = (layoutParams.width * 3) / 4;
                    this.layoutHeight = layoutParams.height;
                    if (this.titleText != null) {
                        this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (this.layoutWidth * 40) / 720);
                    }
                    if (this.subtitleText != null) {
                        this.subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (this.layoutWidth * 33) / 720);
                    }
                    if (this.ctaText != null) {
                        ViewGroup.LayoutParams buttonParams2 = this.ctaText.getLayoutParams();
                        buttonParams2.width = this.layoutWidth / 2;
                        buttonParams2.height = (this.layoutWidth * 110) / 598;
                        float textHeightDp3 = ((this.layoutWidth * 110.0f) / 598.0f) / getResources().getDisplayMetrics().density;
                        this.ctaText.setTextSize((4.0f * textHeightDp3) / 10.0f);
                        this.ctaText.setLayoutParams(buttonParams2);
                    }
                    ImageView borderView = (ImageView) this.rootView.findViewById(R.id.lvo);
                    Glide.with(getContext()).load(Integer.valueOf(R.drawable.native_msg_gif_border)).into(borderView);
                }
            }
            setLayoutParams(layoutParams);
            // The final size and offsets, after clamping and any per-type override, are stored
            // back into the request as strings.
            this.adRequest.putParam(StringDecoder.decode(new byte[]{}, 198), "" + this.layoutWidth);
            this.adRequest.putParam(StringDecoder2.decode(new byte[]{}, 154), "" + this.layoutHeight);
            this.adRequest.putParam(StringDecoder.decode(new byte[]{}, 77), "" + this.leftOffset);
            this.adRequest.putParam(StringDecoder.decode(new byte[]{}, 151), "" + this.topOffset);
            return true;
        } catch (Exception e2) {
            this.adRequest.reportError(StringDecoder.decode(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 135), "", "");
            Logger2.logError(StringDecoder.decode(new byte[]{}, 202), StringDecoder2.decode(new byte[]{}, 244) + this.adRequest.getAdId() + StringDecoder.decode(new byte[]{}, 43), e2);
            return false;
        }
    }

    public final void setupClickListeners() {
        // An empty listener still makes the whole view clickable, so taps that miss the child
        // views are consumed here.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        this.closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ChildViewCloseListener.this.close();
            }
        });
        if (this.ctaText != null) {
            // Layouts without a call-to-action view get no download listener.
            setDownloadListener(this.ctaText);
        }
    }

    /**
     * Stacks layers in the container. With a bitmap, it adds a CENTER_CROP image and then the vd3
     * overlay stretched over it. Without one, it adds an empty image and the overlay and loads the
     * URL asynchronously, or only sets a background color when there is no URL. In both cases the
     * overlay is added after the image, so it stays on top.
     */
    public final void setupCover(final AspectFrameLayout container, Bitmap coverBitmap) {
        if (coverBitmap != null) {
            int width = coverBitmap.getWidth();
            int height = coverBitmap.getHeight();
            ImageView imageView = createImageView(getContext(), coverBitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            ImageView imageView2 = new ImageView(getContext());
            imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView2.setImageResource(R.drawable.vd3);
            container.addView(imageView2, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                // The empty image is added before loading starts so that it stays under the
                // overlay; the callback fills it in later.
                final ImageView placeholder = createImageView(getContext(), null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                container.addView(placeholder, layoutParams);
                ImageView maskView = new ImageView(getContext());
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setImageResource(R.drawable.vd3);
                container.addView(maskView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                loadImage(imageUrl, new BitmapCache.AdLoadCallback() {
                    @Override
                    public void onLoaded(String url, Bitmap bitmap) {
                        // If adRequest is null by the time the load finishes, the result is only
                        // logged and dropped.
                        if (ChildViewCloseListener.this.adRequest == null) {
                            Logger2.logWarn(StringDecoder2.decode(new byte[]{}, 192), StringDecoder2.decode(new byte[]{}, 12));
                            return;
                        }
                        // A null bitmap counts as a failed load and falls back to a background
                        // color, just as onError does.
                        if (bitmap == null) {
                            Logger2.logInfo(StringDecoder.decode(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 43));
                            container.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 20)));
                            return;
                        }
                        Logger2.logInfo(StringDecoder2.decode(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 97));
                        // Keeping the downloaded bitmap in resultBitmap is what lets close recycle
                        // it.
                        ChildViewCloseListener.this.resultBitmap = bitmap;
                        placeholder.setImageBitmap(ChildViewCloseListener.this.resultBitmap);
                    }

                    @Override
                    public void onError(String url, String errorMessage) {
                        if (ChildViewCloseListener.this.adRequest == null) {
                            Logger2.logWarn(StringDecoder.decode(new byte[]{}, 72), StringDecoder2.decode(new byte[]{}, 0));
                            return;
                        }
                        Logger2.logInfo(StringDecoder.decode(new byte[]{}, 203), StringDecoder2.decode(new byte[]{}, 229) + errorMessage);
                        container.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 123)));
                    }
                });
            } else {
                // No URL and no bitmap: the container only gets a background color.
                container.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 77)));
            }
        }
        Logger2.logInfo(StringDecoder.decode(new byte[]{}, 202), StringDecoder2.decode(new byte[]{}, 72));
    }

    @Override
    public String getAdTag() {
        return StringDecoder2.decode(new byte[]{}, 225);
    }

    // Picks the layout resource for the requested layout type; unknown types fall back to type 0
    public final void resolveLayout() {
        this.layoutType = this.adRequest.getLayoutType();
        switch (this.layoutType) {
            case 0:
                this.layoutResId = R.layout.nc3;
                return;
            case 1:
                this.layoutResId = R.layout.k3j;
                return;
            case 2:
                this.layoutResId = R.layout.vvd;
                return;
            case 3:
                this.layoutResId = R.layout.og8;
                return;
            case 4:
                this.layoutResId = R.layout.vse;
                return;
            case 5:
                this.layoutResId = R.layout.lfs;
                return;
            case 6:
                this.layoutResId = R.layout.mwn;
                return;
            // Resetting layoutType, not just the resource, matters because isAdLoaded branches on
            // layoutType.
            default:
                this.layoutResId = R.layout.nc3;
                this.layoutType = 0;
                return;
        }
    }

    @Override
    public void initViews() {
        // This must come first, because the inflate below needs layoutResId and isAdLoaded later
        // needs layoutType.
        resolveLayout();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(StringDecoder.decode(new byte[]{}, 181));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Screen pixels are read here once and later used to clamp the requested position in
        // isAdLoaded.
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
        // Inflating with a null root drops the XML root's layout_ attributes; rootView gets
        // MATCH_PARENT params when it is added at the end.
        this.rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(this.layoutResId, null);
        // Any of these lookups can return null if a layout lacks the view. icon, title, subtitle
        // and CTA are null-checked later, but closeButton and mediaView are used without checks.
        this.closeButton = (ImageView) this.rootView.findViewById(R.id.ro8);
        this.mediaView = (AspectFrameLayout) this.rootView.findViewById(R.id.yr5);
        this.subtitleText = (TextView) this.rootView.findViewById(R.id.uxd);
        this.ctaText = (TextView) this.rootView.findViewById(R.id.zpu);
        this.iconView = (ImageView) this.rootView.findViewById(R.id.j9z);
        this.titleText = (TextView) this.rootView.findViewById(R.id.title_text);
        this.ggLogoContainer = (LinearLayout) this.rootView.findViewById(R.id.eha);
        View advertiserText = this.rootView.findViewById(R.id.mwv);
        NativeAdBinder.Builder adBinderBuilder = new NativeAdBinder.Builder(this.rootView);
        adBinderBuilder.setTitleId(R.id.yr5);
        adBinderBuilder.setAdvertiserId(R.id.eha);
        // adInfo holds this same builder, so the later setBodyId, setMediaId and setIconId calls
        // add to it.
        this.adInfo = adBinderBuilder;
        if (this.iconView != null) {
            adBinderBuilder.setCallToActionId(this.iconView.getId());
        }
        this.mediaView.setScreenOrientation(1);
        this.childViews.add(advertiserText);
        this.childViews.add(this.mediaView);
        // The icon loads only when the view exists and a URL is set. Errors are ignored, so the
        // view keeps whatever the layout shows.
        if (this.iconView != null && !TextUtils.isEmpty(this.adConfig.getIconUrl())) {
            loadImage(this.adConfig.getIconUrl(), new BitmapCache.AdLoadCallback() {
                @Override
                public void onLoaded(String url, Bitmap bitmap) {
                    if (ChildViewCloseListener.this.adRequest == null) {
                        Logger2.logWarn(StringDecoder2.decode(new byte[]{}, 41), StringDecoder2.decode(new byte[]{}, 133));
                        return;
                    }
                    ChildViewCloseListener.this.iconBitmap = bitmap;
                    ChildViewCloseListener.this.iconView.setImageBitmap(ChildViewCloseListener.this.iconBitmap);
                }

                @Override
                public void onError(String url, String errorMessage) {
                }
            });
        }
        // The title and button fall back to fixed default strings, while the subtitle falls back
        // to empty.
        String title = !TextUtils.isEmpty(this.adConfig.getHeadline()) ? this.adConfig.getHeadline() : StringDecoder2.decode(new byte[]{}, 30);
        String subtitle = !TextUtils.isEmpty(this.adConfig.getSubtitle()) ? this.adConfig.getSubtitle() : "";
        String buttonText = !TextUtils.isEmpty(this.adConfig.getButtonText()) ? this.adConfig.getButtonText() : StringDecoder.decode(new byte[]{}, 34);
        if (this.titleText != null) {
            this.titleText.setText(title);
            this.adInfo.setBodyId(this.titleText.getId());
        }
        // The subtitle view shows the subtitle, or the title when there is no subtitle
        if (!TextUtils.isEmpty(subtitle) || !TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(subtitle)) {
                title = subtitle;
            }
            if (this.subtitleText != null) {
                this.subtitleText.setVisibility(View.VISIBLE);
                this.subtitleText.setText(title);
                this.adInfo.setMediaId(this.subtitleText.getId());
            }
        }
        if (this.ctaText != null) {
            this.childViews.add(this.ctaText);
            this.ctaText.setText(buttonText);
            this.adInfo.setIconId(R.id.zpu);
        }
        // The close button starts hidden and only appears in bindItem.
        this.closeButton.setVisibility(View.INVISIBLE);
        // This runs after the view lookups because it uses closeButton and ctaText.
        setupClickListeners();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(this.rootView, layoutParams);
    }

    @Override
    public void bindItem(NativeAdItem adItem, String platform) {
        super.bindItem(adItem, platform);
        // A positive timeout shows the close button after that many milliseconds; zero or a
        // negative value shows it at once. The no-argument Handler needs the calling thread to
        // have a Looper.
        int delayMillis = getPendingTimeout(this.adRequest);
        if (delayMillis > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ChildViewCloseListener.this.closeButton.setVisibility(View.VISIBLE);
                }
            }, (long) delayMillis);
        } else {
            this.closeButton.setVisibility(View.VISIBLE);
        }
    }
}
