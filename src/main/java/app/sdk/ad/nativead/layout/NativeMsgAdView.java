/*
 * Builds a native message ad card and places it at a position given by the ad request. initViews
 * creates the outer frame, the image container and the logo row, and maps the title and advertiser
 * ids to them in a NativeAdBinder. Because isAdLoaded adds those containers to the frame, it
 * depends on initViews having already run. isAdLoaded reads four integer request parameters for
 * the left offset, top offset, width and height, then stacks the image, the logo, an animated
 * border and a close button inside the frame. setImageViewParams and setMediaViewParams put the
 * ad's bitmap or media view into the image container.
 */
package app.sdk.ad.nativead.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.daldevel.AspectFrameLayout;
import com.yh.gdahc.mi.R;

import pl.droidsonroids.gif.GifImageView;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.ui.ads.nativead.NativeAdBinder;
import app.ui.ads.nativead.NativeAdItem;
import ads.nativead.listener.AdViewBase;
import app.ui.navigation.flow.ui.DensityUtil;

public class NativeMsgAdView extends AdViewBase {

    public   LinearLayout     logoContainer;
    public   AspectFrameLayout    imageContainer;
    public FrameLayout     adFrame;

    public NativeMsgAdView(@NonNull Context context, final @NonNull NativeAdItem adItem) {
        super(context, adItem);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // Each call adds another ImageView, so calling it more than once stacks images in the
        // container.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        this.imageContainer.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        this.imageContainer.addView(mediaView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean isAdLoaded() {
        // Integer.parseInt throws NumberFormatException when a parameter is missing (null) or not
        // numeric, and that exception escapes this method.
        int x = Integer.parseInt(adRequest.getParam(StringDecoder.decode(new byte[]{}, 106)));
        int y = Integer.parseInt(adRequest.getParam(StringDecoder2.decode(new byte[]{-126}, 251)));
        int width = Integer.parseInt(adRequest.getParam(StringDecoder.decode(new byte[]{}, 23)));
        int height = Integer.parseInt(adRequest.getParam(StringDecoder.decode(new byte[]{}, 228)));
        int margin=DensityUtil.dpToPx(getContext(), 2);//dp外边距
        int closeSize=DensityUtil.dpToPx(getContext(), 15);//d关闭按钮宽高
        // The image area is 6/5 as tall as it is wide; for example, width 300 px gives 360 px,
        // drawn centered inside the 2 dp margin.
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(width,width*6/5);
        params1.gravity=Gravity.CENTER;
        params1.setMargins(margin, margin, margin, margin);
        // Children added later draw on top: first the image, then the logo, then the full-size
        // border, and the close button last, so it stays above the rest and can be clicked.
        adFrame.addView(imageContainer, params1);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        adFrame.addView(logoContainer,params2);//右下角文字
        setGGLogo(logoContainer);
        GifImageView gifBorder= new GifImageView(getContext());
        gifBorder.setScaleType(ImageView.ScaleType.FIT_XY);
        gifBorder.setBackgroundResource( R.drawable.native_msg_gif_border);
        ViewGroup.LayoutParams borderParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        adFrame.addView(gifBorder, borderParams);

        ImageView closeView = new ImageView(getContext());
        closeView.setImageResource(R.drawable.native_close);//关闭按钮
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(closeSize,closeSize);
        layoutParams.gravity=Gravity.TOP | Gravity.RIGHT;

        layoutParams.setMargins(margin,margin,margin,margin);
        adFrame.addView(closeView, layoutParams);
        closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        // The card itself gets the requested width and height, and x and y become its left and top
        // margins; these act as offsets only inside a parent that reads FrameLayout margins.
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(width, height);
        layoutParams2.topMargin=y;
        layoutParams2.leftMargin=x;
        setLayoutParams(layoutParams2);
        setBackgroundColor(Color.WHITE);
        return true;
    }

    @Override
    public String getAdTag() {
        return StringDecoder.decode(new byte[]{}, 147);
    }

    @Override
    public void initViews() {
        this.adFrame = new FrameLayout(getContext());
        this.imageContainer = new AspectFrameLayout(getContext());
        this.logoContainer = new LinearLayout(getContext());
        this.logoContainer.setOrientation(LinearLayout.HORIZONTAL);
        // These ids let the binder find views: the title id points to the image container and the
        // advertiser id points to the logo row.
        this.adFrame.setId(R.id.mwv);
        this.imageContainer.setId(R.id.yr5);
        this.logoContainer.setId(R.id.eha);
        addView(this.adFrame);
        childViews.add(this.adFrame);
        NativeAdBinder.Builder builder = new NativeAdBinder.Builder(this.adFrame);
        builder.setTitleId(R.id.yr5);
        builder.setAdvertiserId(R.id.eha);
        adInfo = builder;
    }
}
