/*
 * Lays out three text views in a row: minus, count and plus. Clicks move the stored count by one
 * and go through changeTo, which updates the label and notifies the listener, while setNumber
 * updates silently and setCan hides both buttons.
 */
package com.obravik.xdet.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数量加减控件：“−  数字  +”，点 − 减一（不小于 0），点 + 加一，并回调新数量。
 * setCan(true) 时只显示数字，不能加减。
 */
public class IncreaseReduceTextView extends LinearLayout {

    /**
     * 用户点加减使数量改变时回调。
     */
    public interface OnNumberChangeListener {
        void onNumberChange(int number);
    }

    private final TextView reduceText;
    private final TextView numberText;
    private final TextView increaseText;
    /**
     * Starts at 0 and is never taken below 0 by the minus button, but setNumber accepts any value,
     * negatives included.
     */
    private int number = 0;
    private OnNumberChangeListener listener;

    public IncreaseReduceTextView(Context context) {
        this(context, null);
    }

    public IncreaseReduceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        reduceText = addText(context, "−");
        numberText = addText(context, "0");
        increaseText = addText(context, "+");
        reduceText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 0 the click does nothing and the listener is not called.
                if (number > 0) {
                    changeTo(number - 1);
                }
            }
        });
        increaseText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plus button has no upper limit.
                changeTo(number + 1);
            }
        });
    }

    /**
     * 设置数量，不回调监听。
     */
    public void setNumber(int number) {
        this.number = number;
        numberText.setText(String.valueOf(number));
    }

    /**
     * 为 true 时隐藏加减按钮，数量不可改。
     */
    public void setCan(boolean locked) {
        // Only the buttons are hidden; the count stays visible and setNumber still changes it.
        int visibility = locked ? View.GONE : View.VISIBLE;
        reduceText.setVisibility(visibility);
        increaseText.setVisibility(visibility);
    }

    public void setOnNumberChangeListener(OnNumberChangeListener listener) {
        this.listener = listener;
    }

    private void changeTo(int newNumber) {
        // The label is updated before the listener runs, so the listener sees the view already
        // showing the new count.
        setNumber(newNumber);
        if (listener != null) {
            listener.onNumberChange(newNumber);
        }
    }

    private TextView addText(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(0xFF333333);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
        // Vertical padding is half the horizontal: 8 dp at the sides, 4 dp at top and bottom.
        tv.setPadding(pad, pad / 2, pad, pad / 2);
        addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return tv;
    }
}
