/*
 * A native ad view whose pieces (image container, frame view, call-to-action text, logo row) are
 * built in initViews and then positioned from a JSON layout read from the ad data's params.
 * isAdLoaded reads a root rectangle and up to two child rectangles, applies optional background
 * colours, sizes this view to the union of the rectangles and places each piece relative to the
 * union's top-left corner. It then pins the logo row to the image container's bottom-right and
 * registers the pieces in childViews. The other methods use fields that initViews creates, so
 * initViews must run before them.
 */
package ads.nativead.listener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yh.gdahc.mi.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.ui.ads.nativead.NativeAdBinder;
import app.ui.ads.nativead.NativeAdItem;
import ads.nativead.listener.AdViewBase;
import com.xiaomi.onetrack.util.Logger2;

public class NativeTemplateAdView extends AdViewBase {


    /**
     * All five are created in initViews and are null before it runs.
     */
    public FrameLayout imageContainer;
    public View frameView;
    public TextView ctaView;
    public FrameLayout container;
    public LinearLayout logoContainer;

    public NativeTemplateAdView(@NonNull Context context, NativeAdItem adData) {
        super(context, adData);
        Logger2.log(StringDecoder2.decode(new byte[]{}, 0), StringDecoder2.decode(new byte[]{}, 212) + adData);
    }


    @Override
    public void setImageViewParams(Bitmap bitmap) {
        FrameLayout.LayoutParams layoutParams;
        // Each call adds a new ImageView, so two calls stack two images.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setId(R.id.i8n);
        imageView.setImageBitmap(bitmap);
        layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        imageContainer.addView(imageView, layoutParams);
    }


    @Override
    public void setMediaViewParams(View mediaView) {
        // The media view fills the image container, centred, as in the bitmap path.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        imageContainer.addView(mediaView, layoutParams);
    }

    @Override
    public boolean isAdLoaded() {
        // A JSONException skips the layout but still adds the logo and child views, so the method
        // returns true either way.
        try {
            String contents = adData.getParam(StringDecoder.decode(new byte[]{}, 137));
            JSONObject adJsonObject = new JSONObject(contents);
            Logger2.log(StringDecoder2.decode(new byte[]{}, 52), StringDecoder2.decode(new byte[]{}, 201) + contents);
            JSONObject rootLayout = adJsonObject.optJSONObject(StringDecoder2.decode(new byte[]{}, 73));
            JSONArray childrenArray = adJsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, 204));

            // Layout is applied only with a root object and at least one child; otherwise every
            // piece keeps its initViews sizes.
            if (childrenArray != null && childrenArray.length() > 0 && rootLayout != null) {
                JSONObject childLayout0 = childrenArray.optJSONObject(0),
                        childLayout1 = null;

                // A second child styles and places ctaView; without one, ctaView takes the first
                // child's rectangle.
                if (childrenArray.length() > 1) {
                    childLayout1 = childrenArray.optJSONObject(1);
                    if (childLayout1 != null) {
                        String bgColor = childLayout1.optString(StringDecoder2.decode(new byte[]{}, 242));

                        // The colour is parsed only when the string contains the given substring;
                        // a value that parseColor rejects leaves the transparent background set in
                        // initViews.
                        if (!TextUtils.isEmpty(bgColor) && bgColor.contains(StringDecoder2.decode(new byte[]{}, 196))) {
                            try {
                                ctaView.setBackgroundColor(Color.parseColor(bgColor));
                            } catch (IllegalArgumentException e) {
                                // not a colour: the background stays clear
                            }
                        }
                    }
                }

                // The first child's colour goes to frameView.
                String bgColor = childLayout0.optString(StringDecoder.decode(new byte[]{}, 190));

                if (!TextUtils.isEmpty(bgColor) && bgColor.contains(StringDecoder2.decode(new byte[]{}, 190))) {
                    try {
                        frameView.setBackgroundColor(Color.parseColor(bgColor));
                    } catch (IllegalArgumentException e) {
                        // not a colour: the background stays clear
                    }
                }

                // optInt gives 0 for absent keys, so a missing field puts an edge at 0 or a size
                // at 0.
                int distanceLeft0 = childLayout0.optInt(StringDecoder2.decode(new byte[]{}, 250)),
                        distanceTop0 = childLayout0.optInt(StringDecoder2.decode(new byte[]{}, 251));
                int width0 = childLayout0.optInt(StringDecoder2.decode(new byte[]{}, 37)),
                        height0 = childLayout0.optInt(StringDecoder.decode(new byte[]{}, 77));
                int right0 = distanceLeft0 + width0,
                        bottom0 = distanceTop0 + height0;
                int distanceLeft1, distanceTop1, right1, bottom1, width1, height1;

                if (childLayout1 != null) {
                    distanceLeft1 = childLayout1.optInt(StringDecoder2.decode(new byte[]{}, 120));
                    distanceTop1 = childLayout1.optInt(StringDecoder.decode(new byte[]{}, 81));
                    width1 = childLayout1.optInt(StringDecoder.decode(new byte[]{}, 0));
                    height1 = childLayout1.optInt(StringDecoder2.decode(new byte[]{}, 121));
                    right1 = distanceLeft1 + width1;
                    bottom1 = distanceTop1 + height1;
                } else {
                    // Copying child 0 keeps the min and max below unchanged when there is no child
                    // 1.
                    distanceLeft1 = distanceLeft0;
                    distanceTop1 = distanceTop0;
                    right1 = right0;
                    bottom1 = bottom0;
                    width1 = width0;
                    height1 = height0;
                }

                int distanceLeft2 = rootLayout.optInt(StringDecoder2.decode(new byte[]{}, 4)),
                        distanceTop2 = rootLayout.optInt(StringDecoder2.decode(new byte[]{}, 157));
                int width2 = rootLayout.optInt(StringDecoder.decode(new byte[]{}, 136)),
                        height2 = rootLayout.optInt(StringDecoder.decode(new byte[]{}, 199));
                int right2 = distanceLeft2 + width2,
                        bottom2 = distanceTop2 + height2;

                // The union of the three rectangles. Example: child 0 at left 10, top 20, 100 by
                // 50 (right 110, bottom 70); child 1 at 30, 80, 60 by 20 (right 90, bottom 100);
                // root at 0, 0, 120 by 60. Left and top are 0, and finalRight and finalBottom,
                // which hold the width and height, are 120 and 100.
                int finalDistanceLeft = Math.min(Math.min(distanceLeft0, distanceLeft1), distanceLeft2),
                        finalDistanceTop = Math.min(Math.min(distanceTop0, distanceTop1), distanceTop2);
                int finalRight = Math.max(Math.max(right0, right1), right2) - finalDistanceLeft,
                        finalBottom = Math.max(Math.max(bottom0, bottom1), bottom2) - finalDistanceTop;

                FrameLayout.LayoutParams nativeViewLayoutParams = new FrameLayout.LayoutParams(finalRight, finalBottom);
                // The margins put the union's top-left corner in the parent.
                nativeViewLayoutParams.topMargin = finalDistanceTop;
                nativeViewLayoutParams.leftMargin = finalDistanceLeft;
                setLayoutParams(nativeViewLayoutParams);

                FrameLayout.LayoutParams layoutParams0 = new FrameLayout.LayoutParams(width0, height0);
                // Each piece is offset from the union's corner: in the example, frameView gets
                // left 10 and top 20, ctaView left 30 and top 80, and imageContainer 0 and 0.
                layoutParams0.topMargin = distanceTop0 - finalDistanceTop;
                layoutParams0.leftMargin = distanceLeft0 - finalDistanceLeft;
                frameView.setLayoutParams(layoutParams0);

                FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(width1, height1);
                layoutParams1.topMargin = distanceTop1 - finalDistanceTop;
                layoutParams1.leftMargin = distanceLeft1 - finalDistanceLeft;
                ctaView.setLayoutParams(layoutParams1);

                FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(width2, height2);
                layoutParams2.topMargin = distanceTop2 - finalDistanceTop;
                layoutParams2.leftMargin = distanceLeft2 - finalDistanceLeft;
                imageContainer.setLayoutParams(layoutParams2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The logo row draws above the children added to the image container before it. A second
        // call would add logoContainer again while it already has a parent, and addView throws
        // IllegalStateException.
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.BOTTOM|Gravity.RIGHT;
        imageContainer.addView(logoContainer, logoParams);
        setGGLogo(logoContainer);
        // The three pieces are appended to childViews from AdViewBase.
        childViews.add(frameView);
        childViews.add(imageContainer);
        childViews.add(ctaView);
        return true;
    }

    @Override
    public String getAdTag() {
        return StringDecoder.decode(new byte[]{}, 56);
    }

    @Override
    public void initViews() {
        imageContainer = new FrameLayout(getContext());
        frameView = new View(getContext());
        ctaView = new TextView(getContext());
        container = new FrameLayout(getContext());
        logoContainer = new LinearLayout(getContext());
        logoContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Add order is draw order: the image at the bottom, frameView over it, and ctaView on top.
        container.addView(imageContainer);
        container.addView(frameView);
        container.addView(ctaView);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(container, layoutParams);
        imageContainer.setId(R.id.yr5);
        frameView.setId(R.id.mwv);
        ctaView.setId(R.id.zpu);
        // Transparent until isAdLoaded applies a colour from the layout.
        frameView.setBackgroundColor(Color.TRANSPARENT);
        ctaView.setBackgroundColor(Color.TRANSPARENT);
        logoContainer.setId(R.id.eha);
        // The builder pairs its icon with ctaView's id, its title with imageContainer's id and its
        // advertiser with logoContainer's id, so changing a setId call needs the matching builder
        // call changed.
        NativeAdBinder.Builder builder = new NativeAdBinder.Builder(container);
        builder.setIconId(R.id.zpu);
        builder.setTitleId(R.id.yr5);
        builder.setAdvertiserId(R.id.eha);
        // The builder itself, not a built binder, is stored in adInfo.
        adInfo = builder;
    }
}
