/*
 * Builds a full-screen dialog with no dimming and a transparent window around a layout resource
 * found by name, then sizes its image container, banner and close button from the display size.
 * The constructor runs initViews, which resolves resource ids, inflates the layout, positions two
 * inner sections according to a stored mode, wires the click handlers and applies the window
 * settings. The click handlers read the listener fields only when a click happens, so listeners
 * set after construction are still used. Setting a confirm or close listener also shows or hides
 * the matching view.
 */
package app.ui.pay.order;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import com.xiaomi.onetrack.util.Logger2;
import app.config.loader.PrefsStore2;
import app.ui.navigation.flow.ui.DensityUtil;

public class AdManager2 extends Dialog {
    /**
     * Resource id resolved in initViews; it finds upperLayout and anchors lowerLayout's BELOW rule
     * in mode 1.
     */
    public int messageViewId;
    /**
     * Invoked when cancelView is clicked; setCloseListener also toggles cancelView's visibility.
     */
    public View.OnClickListener closeListener = null;
    public View.OnClickListener confirmListener = null;
    /**
     * Invoked by the closeButton handler just before the dialog dismisses itself.
     */
    public View.OnClickListener cancelListener = null;

    /**
     * Read from PrefsStore2 with default 0; 0 and 1 pick which inner section moves below the
     * other, and any other value keeps the inflated layout params.
     */
    public int layoutMode;
    public LinearLayout upperLayout;
    public LinearLayout lowerLayout;
    public View cancelView;
    public View confirmView;
    public LinearLayout imageContainer;
    public ImageView bannerImage;
    public ImageView closeButton;
    /**
     * Resource id that finds lowerLayout and anchors upperLayout's BELOW rule in mode 0.
     */
    public int titleViewId;


    public AdManager2(Context context) {
        super(context);
        // 初始化视图或其他必要操作
        initViews(context);
    }

    /**
     * These static accessors let the anonymous click handlers fetch the current listener at click
     * time rather than capturing it when initViews runs.
     */
    public static View.OnClickListener getCancelListener(AdManager2 dialog) {
        return dialog.cancelListener;
    }

    public static View.OnClickListener getCloseListener(AdManager2 dialog) {
        return dialog.closeListener;
    }

    public static View.OnClickListener getConfirmListener(AdManager2 dialog) {
        return dialog.confirmListener;
    }

    /**
     * A null listener makes confirmView GONE, so it takes no space, and a non-null one makes it
     * VISIBLE; confirmView is only set by initViews when the layout id resolved.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        int visibility = listener == null ? View.GONE : View.VISIBLE;
        confirmView.setVisibility(visibility);
        this.confirmListener = listener;
    }

    /**
     * This toggles cancelView, not closeButton, and the listener stored here is the one
     * cancelView's handler invokes.
     */
    public void setCloseListener(View.OnClickListener listener) {
        int visibility = listener == null ? View.GONE : View.VISIBLE;
        cancelView.setVisibility(visibility);
        this.closeListener = listener;
    }

    /**
     * Only stores the listener, with no visibility change; closeButton dismisses the dialog
     * whether or not one is set.
     */
    public void setCancelListener(View.OnClickListener listener) {
        this.cancelListener = listener;
    }

    public void initViews(Context context) {
        // getIdentifier returns 0 when no resource matches, which skips every step below and
        // leaves all view fields null.
        int layoutId = context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 14), context.getPackageName());
        layoutMode = PrefsStore2.getInt(StringDecoder.decode(new byte[]{}, 230), StringDecoder2.decode(new byte[]{}, 164), 0);

        if (layoutId > 0) {
            // Inflated without a parent, so the root takes the FrameLayout params passed to
            // setContentView.
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(layoutId, null);
            int relativeLayoutId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 40), StringDecoder.decode(new byte[]{}, 136), context.getPackageName());
            int imageViewId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 153), StringDecoder.decode(new byte[]{}, 41), context.getPackageName());

            imageContainer = (LinearLayout) layout.findViewById(relativeLayoutId);
            bannerImage = (ImageView) layout.findViewById(imageViewId);


            cancelView = layout.findViewById(context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 58), StringDecoder2.decode(new byte[]{}, 99), context.getPackageName()));
            confirmView = layout.findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 57), context.getPackageName()));


            closeButton = (ImageView) layout.findViewById(context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 21), StringDecoder2.decode(new byte[]{}, 101), context.getPackageName()));

            titleViewId = this.getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 254), StringDecoder2.decode(new byte[]{}, 78), this.getContext().getPackageName());
            messageViewId = this.getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 142), StringDecoder2.decode(new byte[]{}, 10), this.getContext().getPackageName());

            // lowerLayout is looked up with titleViewId and upperLayout with messageViewId, and
            // the BELOW rules below anchor on these same ids.
            lowerLayout = (LinearLayout) layout.findViewById(titleViewId);
            upperLayout = (LinearLayout) layout.findViewById(messageViewId);

            // Mode 0 places upperLayout below lowerLayout and mode 1 places lowerLayout below
            // upperLayout, each with a top margin of DensityUtil.dp(context, 20); a BELOW rule
            // only acts when the parent is a RelativeLayout holding the anchor sibling.
            if (layoutMode == 0) {
                // Fresh params replace all of that view's inflated params, so any margins or rules
                // it had in the layout resource are dropped.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.BELOW, titleViewId);
                layoutParams.topMargin = DensityUtil.dp(context, 20);
                upperLayout.setLayoutParams(layoutParams);
            } else if (layoutMode == 1) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.BELOW, messageViewId);
                layoutParams.topMargin = DensityUtil.dp(context, 20);
                lowerLayout.setLayoutParams(layoutParams);
            }


            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Fades the clicked view from alpha 0 to 1 over 300 ms; dismiss below runs at
                    // once without waiting for the animation.
                    ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
                    fadeIn.setDuration(300);
                    fadeIn.start();

                    // The cancel listener runs before dismiss, so it sees the dialog still
                    // showing.
                    if (getCancelListener(AdManager2.this) != null)
                        getCancelListener(AdManager2.this).onClick(view);

                    dismiss();
                }
            });

            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getCloseListener(AdManager2.this) != null)
                        getCloseListener(AdManager2.this).onClick(view);
                }
            });

            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getConfirmListener(AdManager2.this) != null)
                        getConfirmListener(AdManager2.this).onClick(view);
                }
            });

            // The dialog window already exists after super(context), so the display can be
            // measured before setContentView.
            DisplayMetrics display = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(display);

            RelativeLayout.LayoutParams layoutParams;

            int width = display.widthPixels;
            int height = display.heightPixels;
            int buttonHeight = DensityUtil.dp(context, 60);

            // temp is the base side length of the image container, and buttonHeight is both the
            // banner height and, in landscape, the amount taken off the container.
            int temp = DensityUtil.dp(context, 340);

            String msg = StringDecoder2.decode(new byte[]{}, 39) + temp + StringDecoder2.decode(new byte[]{}, 145) +
                    width + StringDecoder.decode(new byte[]{}, 66) + height;
            Logger2.log(StringDecoder.decode(new byte[]{}, 99), msg);
            // Landscape only when width strictly exceeds height; a square display takes the
            // portrait branch.
            if (width > height) {
                // Clamps temp to the screen height so the container fits vertically, e.g. temp
                // 1020 on a 1080x720 display becomes 720 and the container is 720 - buttonHeight
                // wide.
                if (temp > height)
                    temp = height;
                /*横屏*/
                layoutParams = new RelativeLayout.LayoutParams(temp - buttonHeight, temp - buttonHeight - DensityUtil.dp(context, 10));
                // A negative bottom margin of buttonHeight on the centred container, together with
                // the banner's own negative bottom margin, makes the banner overlap the
                // container's top edge.
                layoutParams.bottomMargin = buttonHeight * -1;
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                imageContainer.setLayoutParams(layoutParams);
                Logger2.log(StringDecoder2.decode(new byte[]{}, 140), StringDecoder.decode(new byte[]{}, 76) + temp);
                Logger2.log(StringDecoder2.decode(new byte[]{}, 23), StringDecoder.decode(new byte[]{}, 120) + buttonHeight);

                int padding = DensityUtil.dp(context, 70);
                // The banner's width is temp less twice the padding; it sits above the container
                // (ABOVE relativeLayoutId) and is centred horizontally.
                layoutParams = new RelativeLayout.LayoutParams(temp - (padding * 2), buttonHeight);
                layoutParams.bottomMargin = DensityUtil.dp(context, -34);
                layoutParams.topMargin = DensityUtil.dp(context, 10);
                layoutParams.addRule(RelativeLayout.ABOVE, relativeLayoutId);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                bannerImage.setLayoutParams(layoutParams);

                // Square close button placed to the right of the banner image, offset by its own
                // left and top margins.
                int closeButtonSize = DensityUtil.dp(context, 40);
                layoutParams = new RelativeLayout.LayoutParams(closeButtonSize, closeButtonSize);
                layoutParams.addRule(RelativeLayout.RIGHT_OF, imageViewId);
                layoutParams.leftMargin = DensityUtil.dp(context, 10);
                layoutParams.topMargin = DensityUtil.dp(context, 18);
                closeButton.setLayoutParams(layoutParams);
            } else {
                /*竖屏*/
                int horizontal = DensityUtil.dp(context, 30);
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, temp);
                layoutParams.rightMargin = horizontal;
                layoutParams.leftMargin = horizontal;
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                imageContainer.setLayoutParams(layoutParams);

                int padding = DensityUtil.dp(context, 70);

                // The banner spans the full width less padding on each side and is buttonHeight
                // tall; its negative bottom margin pulls it down over the container.
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight);
                layoutParams.rightMargin = padding;
                layoutParams.leftMargin = padding;
                layoutParams.bottomMargin = DensityUtil.dp(context, -22);
                layoutParams.addRule(RelativeLayout.ABOVE, relativeLayoutId);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                bannerImage.setLayoutParams(layoutParams);
            }

            // requestWindowFeature must run before setContentView, because Android rejects it once
            // content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The root fills the dialog window, which is itself stretched to full screen below.
            setContentView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            Window dialogWindow = getWindow();
            // Clearing the dim flag and setting the dim amount to 0 keeps the screen behind
            // undimmed, and zero decor padding plus a transparent background leave only the
            // inflated layout visible.
            if (dialogWindow != null) {
                dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                final View decorView = dialogWindow.getDecorView();
                decorView.setPadding(0, 0, 0, 0);
                dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialogWindow.setDimAmount(0.0f);
            }

        }

    }
}
