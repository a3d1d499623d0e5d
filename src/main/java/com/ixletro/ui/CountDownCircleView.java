/*
 * Draws a circular countdown: a filled disc, an arc that grows clockwise from the top as time
 * passes, and a centred label showing the whole seconds left. The constructor reads six styled
 * attributes and builds the three paints, plus a text layout that is used only for sizing.
 * startCountDown runs a CountDownTimer that ticks every 50 ms; each tick updates the shared
 * sweepAngle and text fields and calls invalidate, so onDraw repaints from them. Progress is
 * measured against duration, so setTimeLength has to be called before startCountDown for the arc
 * to match.
 */
package com.ixletro.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.yh.gdahc.mi.R;

import com.xiaomi.onetrack.util.Logger2;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class CountDownCircleView extends View {

    /**
     * These fallbacks apply when the matching styled attribute is absent.
     */
    private static final int DEFAULT_FILL_COLOR = 0x50555555;

    private static final int DEFAULT_RING_COLOR = 0xff6ADBFE;

    private static final int DEFAULT_TEXT_COLOR = 0xffffffff;

    /**
     * The width and text-size fallbacks are raw pixels, because getDimension returns the default
     * as given without converting it.
     */
    private static final float DEFAULT_STROKE_WIDTH = 5f;

    private static final float DEFAULT_TEXT_SIZE = 50f;

    private static final String TAG = CountDownCircleView.class.getSimpleName();

    //填充颜色
    private int fillColor;

    private Paint fillPaint;

    //画笔宽度
    private float strokeWidth;

    //圆环颜色
    private int ringColor;

    /**
     * The text shrinks to 35 px only when the new label equals one specific decoded string.
     * Nothing restores the earlier size, so the paint keeps 35 px for every later draw.
     */
    public void setEndText(String text) {
        this.text = text;
        if (textPaint != null && !TextUtils.isEmpty(text) && text.equals(StringDecoder.timer(new byte[]{},66))) {
            textPaint.setTextSize(35);
        }
        invalidate();
    }

    /**
     * The label shows whole seconds; for example, 5500 gives "5" because the division truncates.
     * Both timer paths divide by this value, so it must be positive.
     */
    public void setTimeLength(long timeLength) {
        duration = timeLength;
        text = String.valueOf(duration / 1000);
        invalidate();
    }

    private Paint ringPaint;

    //文字
    private String text;

    /**
     * This empty fallback means text is never null when the constructor ends.
     */
    private String defaultText = "";

    //文字尺寸
    private float textSize;

    //文字颜色
    private int textColor;

    private TextPaint textPaint;

    private StaticLayout textLayout;

    private OnCountDownListener listener;

    //当前扇形的大小
    private float sweepAngle = 0;

    //总时间
    private long duration = 5000;

    public CountDownCircleView(Context context) {
        this(context, null);
    }
    /**
     * 自定义属性的读取
     */
    public CountDownCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //读取自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs,
                new int[]{
                        R.attr.wpn,
                        R.attr.f5x,
                        R.attr.n6e,
                        R.attr.ph0,
                        R.attr.qa9,
                        R.attr.f9r});
        // Each index is a position in the attribute array above: 0 is fill colour, 1 ring colour,
        // 2 stroke width, 3 text, 4 text colour and 5 text size.
        fillColor = ta.getColor(0, DEFAULT_FILL_COLOR);
        strokeWidth = ta.getDimension(2, DEFAULT_STROKE_WIDTH);
        ringColor = ta.getColor(1, DEFAULT_RING_COLOR);
        text = ta.getString(3);
        if (text == null) {
            text = defaultText;
        }
        textSize = ta.getDimension(5, DEFAULT_TEXT_SIZE);
        textColor = ta.getColor(4, DEFAULT_TEXT_COLOR);
        //回收TypedArray
        ta.recycle();
        // Paints are built only after every attribute field is set, because initPaints reads those
        // fields and measures the text.
        initPaints();
    }

    /**
     * 画笔初始化
     */
    private void initPaints() {
        //填充 画笔
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);
        //文字 画笔
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        //圆环 画笔
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setDither(true);
        ringPaint.setColor(ringColor);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setStyle(Paint.Style.STROKE);
        // The layout is exactly as wide as the initial text, so it holds that text on one line.
        // onMeasure uses its size, and later text changes do not update it.
        int textWidth = (int) (textPaint.measureText(text));
        textLayout = new StaticLayout(text, textPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        //计算自定义View的宽高
        int W;
        int H;
        // Both AT_MOST and UNSPECIFIED fall back to the layout's size and ignore the parent's
        // limit. With the empty default text, the width is 0.
        if (widthMode == MeasureSpec.EXACTLY) {
            W = widthSize;
        } else {
            W = textLayout.getWidth();
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            H = heightSize;
        } else {
            H = textLayout.getHeight();
        }
        setMeasuredDimension(W, H);
    }

    @Override
    public void onDraw(Canvas canvas) {
        //画填充圆
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // The circle uses the shorter side so it fits; for example, a 200x120 view gives radius 60
        // centred at (100,60).
        int width = Math.min(w, h);
        int centerX = w / 2;
        int centerY = h / 2;

        float radius = width / 2;
        canvas.drawCircle(centerX, centerY, radius, fillPaint);
        //绘制覆盖圆

        RectF oval;
        // The bounds are inset by half the stroke so the ring's stroke stays inside the disc. For
        // 200x120 with stroke 5, this gives (42.5, 2.5, 157.5, 117.5).
        if (w > h) {
            oval = new RectF(centerX - radius + strokeWidth / 2, 0 + strokeWidth / 2,
                    centerX + radius - strokeWidth / 2, h - strokeWidth / 2);
        } else {
            oval = new RectF(strokeWidth / 2, centerY - radius + strokeWidth / 2,
                    w - strokeWidth / 2, centerY - strokeWidth / 2 + radius);
        }
        // The arc starts at -90 degrees, the top of the circle, and sweeps clockwise by
        // sweepAngle.
        canvas.drawArc(oval, -90, sweepAngle, false, ringPaint);

        //写文字
        canvas.drawText(text, centerX, centerY - textPaint.descent() + textPaint.getTextSize() / 2, textPaint);
    }

    //设置回调
    public void setCountDownTimerListener(OnCountDownListener listener) {
        this.listener = listener;
    }

    /**
     * onStart runs at the beginning of every startCountDown call. onFinish2 runs only when a timer
     * completes, never after stopCountDown.
     */
    public interface OnCountDownListener {
        //开始调用
        void onStart();
        void onFinish2();
    }
    public CountDownTimer timer = null;

    /**
     * 开始计时的时候调用这个方法
     *
     * @param timeStamp 左边多少时长
     */
    public void startCountDown(long timeStamp) {
        // The listener is told first. Any earlier timer is then cancelled so that only one timer
        // writes the shared fields.
        if (listener != null) {
            listener.onStart();
        }
        if (timer != null) {
            timer.cancel();
        }
        //当传入大于0 左边时长才计算
        if (timeStamp > 0) {
            // A positive timeStamp is the time left out of duration; for example, duration 5000
            // and timeStamp 3000 give (2000/5000)*360 = 144 degrees and the label "3".
            sweepAngle = ((float) (duration - timeStamp) / duration) * 360;
            text = String.valueOf(timeStamp / 1000);
            // When the label equals one decoded value and at least 50 ms remain, it is swapped for
            // another decoded string.
            if (text.equals(StringDecoder2.firstClassRef(new byte[]{24},40))&&timeStamp/50>0) {
                text = StringDecoder2.firstClassRef(new byte[]{17}
                        ,32);
            }
            invalidate();
        } else {
            // Progress is reset here without invalidate, so the old label stays visible until the
            // first tick.
            sweepAngle = 0;
            timeStamp = 0;
        }
        Logger2.log(TAG,StringDecoder.timer(new byte[]{},4) + duration + StringDecoder.timer(new byte[]{},54) + timeStamp);
        // The timer runs for the given remaining time if there is one, otherwise for the full
        // duration.
        timer = new CountDownTimer(timeStamp > 0 ? timeStamp : duration, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                // This uses the same progress formula with the time the callback reports; the
                // label truncates, so 4999 ms shows "4".
                sweepAngle = ((float) (duration - millisUntilFinished) / duration) * 360;
                text = String.valueOf(millisUntilFinished / 1000);
                if (text.equals(StringDecoder.timer(new byte[]{},67))&&millisUntilFinished/50>0) {
                    text = StringDecoder.timer(new byte[]{},25);
                }
                invalidate();
            }
            @Override
            public void onFinish() {
                // The ring is forced to full because the last tick can stop short of 360 degrees.
                sweepAngle = 360;
                invalidate();
                if (listener != null) {
                    listener.onFinish2();
                }
            }
        }.start();
    }

    /**
     * 手动停止
     */
    public void stopCountDown() {
        // Cancelling stops both the ticks and onFinish, so the listener gets no finish call and
        // the arc and label stay as they are.
        if (timer != null) {
            timer.cancel();
        }
    }
}
