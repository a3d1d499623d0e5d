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

    public   LinearLayout     ctaText;
    public   AspectFrameLayout    closeButton;
    public FrameLayout     subtitleText;

    public NativeMsgAdView(@NonNull Context context, final @NonNull NativeAdItem adItem) {
        super(context, adItem);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        this.closeButton.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        this.closeButton.addView(mediaView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean isAdLoaded() {
        int x = Integer.parseInt(adRequest.getParam(StringDecoder.decode(new byte[]{}, 106)));
        int y = Integer.parseInt(adRequest.getParam(StringDecoder2.decode(new byte[]{-126}, 251)));
        int width = Integer.parseInt(adRequest.getParam(StringDecoder.decode(new byte[]{}, 23)));
        int height = Integer.parseInt(adRequest.getParam(StringDecoder.decode(new byte[]{}, 228)));
        int dpd=DensityUtil.dpToPx(getContext(), 2);//dp外边距
        int dc=DensityUtil.dpToPx(getContext(), 15);//d关闭按钮宽高
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(width,width*6/5);
        params1.gravity=Gravity.CENTER;
        params1.setMargins(dpd, dpd, dpd, dpd);
        subtitleText.addView(closeButton, params1);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        subtitleText.addView(ctaText,params2);//右下角文字
        setGGLogo(ctaText);
        GifImageView iv_gif= new GifImageView(getContext());
        iv_gif.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_gif.setBackgroundResource( R.drawable.native_msg_gif_border);
        ViewGroup.LayoutParams ly2=new ViewGroup.LayoutParams(-1,-1);
        subtitleText.addView(iv_gif, ly2);

        ImageView iv_close = new ImageView(getContext());
        iv_close.setImageResource(R.drawable.native_close);//关闭按钮
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dc,dc);
        layoutParams.gravity=Gravity.TOP | Gravity.RIGHT;

        layoutParams.setMargins(dpd,dpd,dpd,dpd);
        subtitleText.addView(iv_close, layoutParams);
        iv_close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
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
        this.subtitleText = new FrameLayout(getContext());
        this.closeButton = new AspectFrameLayout(getContext());
        this.ctaText = new LinearLayout(getContext());
        this.ctaText.setOrientation(LinearLayout.HORIZONTAL);
        this.subtitleText.setId(R.id.mwv);
        this.closeButton.setId(R.id.yr5);
        this.ctaText.setId(R.id.eha);
        addView(this.subtitleText);
        childViews.add(this.subtitleText);
        NativeAdBinder.Builder builder0 = new NativeAdBinder.Builder(this.subtitleText);
        builder0.setTitleId(R.id.yr5);
        builder0.setAdvertiserId(R.id.eha);
        adInfo = builder0;
    }
}
