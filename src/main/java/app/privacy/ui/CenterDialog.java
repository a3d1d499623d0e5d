/*
 * A dialog sized in dp and centred on screen, using the supplied layout and theme.
 */
package app.privacy.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import app.privacy.PrivacyHelper;

public class CenterDialog extends Dialog {

    public CenterDialog(Context context, float width, float height, int layoutResID, int themeResId) {
        super(context, themeResId);
        this.setContentView(layoutResID); // 设置弹框的布局

        Window window = this.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = PrivacyHelper.dpToPx(context, width);
        // Negative heights skip conversion so values such as ViewGroup.LayoutParams.WRAP_CONTENT
        // (-2) reach the window unchanged; width is always converted.
        if (height < 0) {
            windowParams.height = (int) height;

        } else {
            windowParams.height = PrivacyHelper.dpToPx(context, height);
        }
        windowParams.gravity = Gravity.CENTER; // 设置对话框显示在中间
        window.setAttributes(windowParams);
    }
}
