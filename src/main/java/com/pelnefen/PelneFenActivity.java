/*
 * Shows a full-width, centred consent screen with feature titles picked from PopupConfig keywords,
 * a body text with tappable link spans, an optional age-rating image and close, confirm and cancel
 * buttons. onClick routes button taps by their integer tags. Confirming marks agreement in
 * PrivacyHelper and calls onGranted, while closeDialog resets it and calls onDenied, and both
 * finish the activity. Depending on the agreement flag from RemoteConfig, closing or cancelling
 * may first open a second, non-cancelable dialog built by createMyDialog, and rootView stays
 * invisible while that dialog is up. onCreate sets companyIndex and flag, which the link spans and
 * the image tap read later.
 */
package com.pelnefen;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.yh.gdahc.mi.R;

import app.privacy.PrivacyHelper;
import app.privacy.ui.CenterDialog;
import app.config.loader.AppInfo;
import com.xiaomi.onetrack.util.Logger2;
import ads.core.AdManager2;
import app.config3.PopupConfig;
import app.config2.RemoteConfig;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class PelneFenActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Set to INVISIBLE by showCancelDialog and back to VISIBLE when the cancel dialog is dismissed
     * without finishing the activity.
     */
    private View rootView = null;

    private Button closeBtn;

    private Button positiveBtn;

    private Button nagativeBtn;

    private ImageView ageAppropriateTips;

    /**
     * Age-rating mode copied from PopupConfig in onCreate: 1 to 3 each pick an image and any other
     * value hides it. It is passed to resolveLink when the image is tapped. The local variables
     * named flag in onCreate and onClick hold the agreement flag instead.
     */
    public int flag = 0;

    /**
     * Read from the intent extra in onCreate, defaulting to 0, and passed to every RemoteConfig
     * open call made by the link spans.
     */
    public int companyIndex = 0;

    private final String TAG = StringDecoder2.decode(new byte[]{}, 166);

    /**
     * Kept in a field so the anonymous listeners built inside showCancelDialog can cancel the very
     * dialog they belong to; it is assigned before show is called.
     */
    private Dialog cancelDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // targetSdkVersion 28+ 且系统为 8.0~8.1 时不设置屏幕方向
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.P
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
        {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 232), StringDecoder2.decode(new byte[]{}, 135));
        } else
        {
            // Runs whenever the target-SDK/device-version check above does not match, for example
            // on any device with API 28 or higher.
            setRequestedOrientation(PopupConfig.getInstance().getOrientation());
        }

        PopupConfig.getInstance().attach(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.h_y);

        rootView = findViewById(R.id.g9g);

        // 宽度铺满，高度自适应
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);

        // All three titles start hidden, so only those matched by a keyword appear; with null or
        // empty keywords, title b is shown as the default.
        TextView fun_title_a = (TextView) findViewById(R.id.u64);
        TextView fun_title_b = (TextView) findViewById(R.id.k09);
        TextView fun_title_c = (TextView) findViewById(R.id.w6i);
        fun_title_a.setVisibility(View.GONE);
        fun_title_b.setVisibility(View.GONE);
        fun_title_c.setVisibility(View.GONE);

        // 根据功能标题，展示对应内容
        String[] keywords = PopupConfig.getInstance().getKeywords();
        if (keywords != null && keywords.length > 0)
        {
            // Each keyword is tested against all three substrings independently, so one keyword
            // can reveal several titles, and repeated keywords only set the same text again.
            for (int i = 0; i < PopupConfig.getInstance().getKeywords().length; i++)
            {
                String keyword = PopupConfig.getInstance().getKeywords()[i];
                if (keyword.contains(StringDecoder.decode(new byte[]{}, 158)))
                {
                    fun_title_b.setVisibility(View.VISIBLE);
                    fun_title_b.setText(getResources().getString(R.string.lcm) + getResources().getString(R.string.jpx));
                }

                if (keyword.contains(StringDecoder2.decode(new byte[]{}, 222)))
                {
                    fun_title_a.setVisibility(View.VISIBLE);
                    fun_title_a.setText(getResources().getString(R.string.bmo) + getResources().getString(R.string.g3m));
                }

                if (keyword.contains(StringDecoder.decode(new byte[]{}, 67)))
                {
                    fun_title_c.setVisibility(View.VISIBLE);
                    fun_title_c.setText(getResources().getString(R.string.pxb) + getResources().getString(R.string.cbq));
                }
            }
        } else
        {
            fun_title_b.setVisibility(View.VISIBLE);
            fun_title_b.setText(getResources().getString(R.string.lcm) + getResources().getString(R.string.jpx));
        }

        companyIndex = getIntent().getIntExtra(StringDecoder.decode(new byte[]{}, 156), 0);

        // 支持超链接显示
        TextView textView = (TextView) findViewById(R.id.dtw);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Argument 0 selects the main-screen span offsets in createSpannableString, as opposed to
        // 1 for the cancel dialog.
        textView.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);

        closeBtn = (Button) findViewById(R.id.k93);
        // These tags are what onClick switches on: 1 close, 2 confirm, 3 cancel. The age image
        // gets no tag, so its taps fall through to the id check.
        closeBtn.setTag(1);
        nagativeBtn = (Button) findViewById(R.id.jew);
        nagativeBtn.setTag(3);
        positiveBtn = (Button) findViewById(R.id.dm4);
        positiveBtn.setTag(2);

        ageAppropriateTips = (ImageView) findViewById(R.id.z1o);
        Logger2.log(StringDecoder2.decode(new byte[]{}, 22), StringDecoder2.decode(new byte[]{}, 129) + PopupConfig.getInstance().getFlag());
        flag = PopupConfig.getInstance().getFlag();
        // Example: a PopupConfig flag of 2 shows the image with drawable q7e, and a flag of 0
        // hides the image entirely.
        switch (flag)
        {
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.oea));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.q7e));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.ybc));
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
        }

        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);

        // This local is the agreement flag, not the field: the cancel button is shown only for 4,
        // 5 or 6, and a RemoteConfig state of -1 becomes 6, so it is shown then too.
        int flag = getAgreementFlag();
        if (flag == 4
                || flag == 5
                || flag == 6)
        {
            nagativeBtn.setVisibility(View.VISIBLE);
        } else
        {
            nagativeBtn.setVisibility(View.GONE);
        }
        AppInfo.init(this);

        AdManager2.reportEvent(StringDecoder2.decode(new byte[]{}, 184));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the screen can only be left through its buttons or the cancel
        // dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves touches that no child view handled unconsumed by the activity.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null)
        {
            // Tags are stored as boxed Integers by setTag, so this cast unboxes them.
            int id = (int) v.getTag();
            switch (id)
            {
                case 1: // 关闭
                    AdManager2.reportEvent(StringDecoder.decode(new byte[]{}, 65));
                    // Flags 2, 3, 5 and 6 ask again through the cancel dialog before denying; any
                    // other flag denies at once.
                    int flag = getAgreementFlag();
                    if (flag == 2
                            || flag == 3
                            || flag == 5
                            || flag == 6)
                    {
                        showCancelDialog(flag);
                    } else
                    {
                        closeDialog();
                    }
                    break;
                case 2: // 确认
                    AdManager2.reportEvent(StringDecoder2.decode(new byte[]{}, 165));
                    // Agreement is recorded before the callback runs, so the callback already sees
                    // the agreed state; finish then closes the screen.
                    PrivacyHelper.getInstance(this).markAgreed();
                    if (PrivacyHelper.getInstance(this).callback != null)
                    {
                        PrivacyHelper.getInstance(this).callback.onGranted();
                    }
                    finish();
                    break;
                case 3: // 取消
                    AdManager2.reportEvent(StringDecoder2.decode(new byte[]{}, 25));
                    // The cancel button only asks again for flags 5 and 6; this differs from
                    // close, which also asks for 2 and 3.
                    int flag2 = getAgreementFlag();
                    if (flag2 != 5
                            && flag2 != 6)
                    {
                        closeDialog();
                    } else
                    {
                        showCancelDialog(flag2);
                    }
                    break;
            }
        } else
        {
            // 年龄适当提供
            int id = v.getId();
            // Only the age image reaches here, because it is the one clickable view without a tag.
            if (id == R.id.z1o)
            {
                String path = PopupConfig.getInstance().resolveLink(this, flag);

                // An empty or null path means no link for this age mode, so the tap does nothing.
                if (TextUtils.isEmpty(path))
                {
                    return;
                }

                PopupConfig.getInstance().openLink(this, path);
            }
        }
    }

    /**
     * Builds the confirmation dialog; its body always comes from createSpannableString(1), so it
     * uses the dialog offsets. A null listener leaves that button without a click handler.
     */
    private Dialog createMyDialog(Context context, String text, String positive, String negative, View.OnClickListener positiveListener, View.OnClickListener negativeListener, View.OnClickListener closeBtnListener) {
        Dialog dialog = new CenterDialog(context, 330.0F, -2.0F, R.layout.i5x, R.style.mpa);
        dialog.setContentView(R.layout.i5x);
        TextView textView = (TextView) dialog.findViewById(R.id.zmg);
        Button positiveBtn = (Button) dialog.findViewById(R.id.btn_positive);
        Button negativeBtn = (Button) dialog.findViewById(R.id.btn_negative);
        ImageView closeBtn = (ImageView) dialog.findViewById(R.id.wb7);
        // 支持超链接显示
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Same link spans as the main text, but with positions shifted to suit the shorter dialog
        // string.
        textView.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);

        positiveBtn.setText(positive);
        negativeBtn.setText(negative);

        if (positiveListener != null)
        {
            positiveBtn.setOnClickListener(positiveListener);
        }
        if (negativeListener != null)
        {
            negativeBtn.setOnClickListener(negativeListener);
        }

        if (closeBtnListener != null)
        {
            closeBtn.setOnClickListener(closeBtnListener);
        }
        return dialog;
    }

    /**
     * Shared deny path: resets the stored agreement, notifies the callback if one is registered,
     * then finishes.
     */
    private void closeDialog() {
        PrivacyHelper.getInstance(PelneFenActivity.this).resetAgreed();
        if (PrivacyHelper.getInstance(PelneFenActivity.this).callback != null)
        {
            PrivacyHelper.getInstance(PelneFenActivity.this).callback.onDenied();
        }
        finish();
    }

    /**
     * The flag parameter decides what the negative button does: 3 and 6 deny outright, while other
     * values return to the main screen. The positive button repeats the confirm logic and the
     * close icon always returns to the main screen.
     */
    private void showCancelDialog(int flag) {
        AdManager2.reportEvent(StringDecoder2.decode(new byte[]{}, 188));
        cancelDialog = createMyDialog(this, "", getString(R.string.ayf),
                getString(R.string.e3j), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdManager2.reportEvent(StringDecoder.decode(new byte[]{}, 136));
                        // The dialog is cancelled before finish so it is not left showing over a
                        // finishing activity.
                        cancelDialog.cancel();
                        // 跟确认按钮一样的逻辑
                        PrivacyHelper.getInstance(PelneFenActivity.this).markAgreed();
                        if (PrivacyHelper.getInstance(PelneFenActivity.this).callback != null)
                        {
                            PrivacyHelper.getInstance(PelneFenActivity.this).callback.onGranted();
                        }
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdManager2.reportEvent(StringDecoder2.decode(new byte[]{}, 180));
                        if (flag != 3
                                && flag != 6)
                        {
                            cancelDialog.cancel();
                            rootView.setVisibility(View.VISIBLE);
                        } else
                        {
                            closeDialog();
                        }
                    }
                }, new View.OnClickListener() { // x
                    @Override
                    public void onClick(View v) {
                        AdManager2.reportEvent(StringDecoder2.decode(new byte[]{}, 133));
                        cancelDialog.cancel();
                        rootView.setVisibility(View.VISIBLE);
                    }
                });
        // Not cancelable and not closed by outside taps, so one of its three buttons is the only
        // way out, matching the blocked back key on the main screen.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        // Hidden after show so only the dialog is visible; every path that keeps the activity
        // alive restores it to VISIBLE.
        rootView.setVisibility(View.INVISIBLE);
    }

    /**
     * isDialog 1 selects the dialog string and offsets, and any other value the main ones. When
     * PopupConfig has no policy text, the no-policy strings are used and only two link regions are
     * made; otherwise three are made.
     */
    private SpannableStringBuilder createSpannableString(int isDialog) {
        String text = "";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        int firstGuidePos = 7; // define 点击标题一的下标
        int firstGuideLen = 6; // define 标题一点击地方的长度，【xxxxx】
        int secondGuidePos = 14; // define 点击标题二的下标
        int secondGuideLen = 6; // define 标题二点击地方的长度，【xxxxx】
        int thirdGuidePos = 21; // define 点击标题三的下标
        int thirdGuideLen = 8; // define 标题三点击的长度，【xxxxx】
        // Empty or null policy text turns off the third link and switches to the string resources
        // written for two links.
        boolean isDisableClick = TextUtils.isEmpty(PopupConfig.getInstance().getPolicyText()) ? true : false;

        if (isDisableClick)
        {
            text = getResources().getString(R.string.ajs);
        } else
        {
            text = getResources().getString(R.string.qu6);
        }

        if (isDialog == 1)
        {
            firstGuidePos = 2; // define 点击标题一的下标
            firstGuideLen = 4; // define 标题一点击地方的长度，【xxxxx】
            secondGuidePos = 7; // define 点击标题二的下标
            secondGuideLen = 4; // define 标题二点击地方的长度，【xxxxx】
            thirdGuidePos = 12; // define 点击标题三的下标
            thirdGuideLen = 6; // define 标题三点击的长度，【xxxxx】
            if (isDisableClick)
                text = getResources().getString(R.string.dtd);
            else
                text = getResources().getString(R.string.oc6);
        }

        // The offsets are fixed, so they must match the chosen string resource;
        // SpannableStringBuilder.setSpan throws IndexOutOfBoundsException if an end passes the
        // text length.
        spannableStringBuilder.append(text);
        if (isDisableClick)
        {
            // SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at a span's end extend that colour span.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(spanColor(StringDecoder.decode(new byte[]{}, 232))), firstGuidePos, firstGuidePos + firstGuideLen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(spanColor(StringDecoder.decode(new byte[]{}, 168))), secondGuidePos, secondGuidePos + secondGuideLen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else
        {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(spanColor(StringDecoder2.decode(new byte[]{}, 60))), firstGuidePos, firstGuidePos + firstGuideLen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(spanColor(StringDecoder.decode(new byte[]{}, 69))), secondGuidePos, secondGuidePos + secondGuideLen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(spanColor(StringDecoder2.decode(new byte[]{}, 57))), thirdGuidePos, thirdGuidePos + thirdGuideLen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // The first region opens the backup page through RemoteConfig for the current
        // companyIndex.
        ClickableSpan clickTextItem = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AdManager2.reportEvent(StringDecoder.decode(new byte[]{}, 175));
                RemoteConfig.initInstance().openBackup(PelneFenActivity.this, companyIndex);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Drawing colour comes from spanColor, so an empty decoded colour falls back to
                // the i3_link resource colour.
                ds.setColor(spanColor(StringDecoder2.decode(new byte[]{}, 251)));
                ds.setUnderlineText(false); //取消下划线
            }
        };
        //点击字体所在的位置以及长度，并添加点击事件（局部点击）
        spannableStringBuilder.setSpan(clickTextItem, firstGuidePos, firstGuidePos + firstGuideLen, 0);

        // The second region opens the remote page and reports its event only after that call.
        ClickableSpan clickTextItem2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RemoteConfig.initInstance().openRemote(PelneFenActivity.this, companyIndex);
                AdManager2.reportEvent(StringDecoder2.decode(new byte[]{}, 222));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(spanColor(StringDecoder2.decode(new byte[]{}, 67)));
                ds.setUnderlineText(false); //取消下划线
            }
        };
        //点击字体所在的位置以及长度，并添加点击事件（局部点击）
        spannableStringBuilder.setSpan(clickTextItem2, secondGuidePos, secondGuideLen + secondGuidePos, 0);

        // 有政策文案时才添加第三个点击区域
        if (!isDisableClick)
        {
            // The third region opens the primary page for companyIndex, with the same colour and
            // no-underline drawing as the other links.
            ClickableSpan clickTextItem3 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    RemoteConfig.initInstance().openPrimary(PelneFenActivity.this, companyIndex);
                    AdManager2.reportEvent(StringDecoder.decode(new byte[]{}, 50));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(spanColor(StringDecoder.decode(new byte[]{}, 189)));
                    ds.setUnderlineText(false); //取消下划线
                }
            };
            //点击字体所在的位置以及长度，并添加点击事件（局部点击）
            spannableStringBuilder.setSpan(clickTextItem3, thirdGuidePos, thirdGuideLen + thirdGuidePos, 0);
        }

        return spannableStringBuilder;
    }

    // the span colours are hidden strings: an empty one keeps the link colour of the layout
    private int spanColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a non-empty string it cannot parse,
        // so every decoded colour must be empty or valid.
        return TextUtils.isEmpty(color) ? getResources().getColor(R.color.i3_link) : Color.parseColor(color);
    }

    /**
     * Reads RemoteConfig state and maps -1 to 6. Flag 6 shows the cancel button, makes both close
     * and cancel open the dialog, and makes that dialog's negative button deny.
     */
    private int getAgreementFlag() {
        int flag = RemoteConfig.initInstance().getState();
        if (flag == -1)
        {
            flag = 6;
        }
        return flag;
    }

}
