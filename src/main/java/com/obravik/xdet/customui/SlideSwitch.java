/*
 * Self-drawn two-state toggle. A single boolean holds the state. A click calls switchStatus, which
 * flips the state, redraws and tells the listener 0 or 1; setStatus changes the state without
 * telling anyone, for syncing from code. onMeasure asks for 50x30 dp, and onDraw paints a
 * pill-shaped track with a white knob at one end.
 */
package com.obravik.xdet.customui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：打开时绿色底、圆钮在右，关闭时灰色底、圆钮在左。点击切换并回调监听。
 */
public class SlideSwitch extends View {

    private static final int SWITCH_OFF = 0;
    private static final int SWITCH_ON = 1;

    /**
     * 开关状态被用户改变时回调，status 为 1 表示打开。
     */
    public interface OnSwitchChangedListener {
        void onSwitchChanged(SlideSwitch obj, int status);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean on = false;
    private OnSwitchChangedListener listener;

    public SlideSwitch(Context context) {
        this(context, null);
    }

    /**
     * The view is made clickable so that the click listener fires. XML inflation uses this
     * two-argument constructor.
     */
    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchStatus();
            }
        });
    }

    /**
     * 设置状态，不回调监听。
     */
    public void setStatus(boolean on) {
        this.on = on;
        invalidate();
    }

    /**
     * 切换状态并回调监听。
     */
    public void switchStatus() {
        on = !on;
        invalidate();
        if (listener != null) {
            // The listener gets the state after the flip, so SWITCH_ON means the switch is now on.
            listener.onSwitchChanged(this, on ? SWITCH_ON : SWITCH_OFF);
        }
    }

    public void setOnSwitchChangedListener(OnSwitchChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the 50x30 dp default unless the parent's spec forces or caps it; at
        // density 2.0 this asks for 100x60 px.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight();
        float w = getWidth();
        rect.set(0, 0, w, h);
        paint.setColor(on ? 0xFF4CAF50 : 0xFFBDBDBD);
        // A corner radius of half the height makes both ends full semicircles.
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        // The knob radius is 40% of the height, leaving a 10% rim of track. For example, h=60
        // gives r=24, centred at y=30 and at x=30 when off or x=w-30 when on.
        float r = h / 2 - h / 10;
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(on ? w - h / 2 : h / 2, h / 2, r, paint);
    }
}
