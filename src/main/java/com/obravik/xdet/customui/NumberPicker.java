/*
 * Shows a value and its two neighbours in three stacked rows, and taps on the top and bottom rows
 * call step with -1 or +1. valueAt computes the neighbours, wrapping or not, and label turns
 * values into text. updateText refreshes all three rows after every setter, so setters may be
 * called in any order. Only step notifies the listener.
 */
package com.obravik.xdet.customui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 竖排的数字选择器：中间一行是当前值，上下两行是前一个和后一个值，点上行减一、点下行加一。
 * 设置了 setDisplayedValues 时显示对应的文字，否则用 Formatter 格式化数字。
 */
public class NumberPicker extends LinearLayout {

    /**
     * 把数值转成显示的文字。
     */
    public interface Formatter {
        String format(int value);
    }

    /**
     * 用户点选使数值改变时回调。
     */
    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    private static final Formatter TWO_DIGIT_FORMATTER = new Formatter() {
        @Override
        public String format(int value) {
            // Pads to at least two digits with leading zeros, e.g. 5 becomes "05" while 123 stays
            // "123".
            return String.format("%02d", value);
        }
    };

    private final TextView prevText;
    private final TextView currentText;
    private final TextView nextText;

    private int minValue = 0;
    private int maxValue = 0;
    private int value = 0;
    /**
     * On by default, so the two ends are joined unless a caller turns it off.
     */
    private boolean wrapSelectorWheel = true;
    private String[] displayedValues;
    private Formatter formatter;
    private OnValueChangeListener onValueChangeListener;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        prevText = addRow(context, 16, Color.GRAY);
        currentText = addRow(context, 20, Color.BLACK);
        nextText = addRow(context, 16, Color.GRAY);
        prevText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(-1);
            }
        });
        nextText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(1);
            }
        });
        updateText();
    }

    public static Formatter getTwoDigitFormatter() {
        return TWO_DIGIT_FORMATTER;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        // Raising the minimum pulls the value up with it; if that puts the value above maxValue,
        // the middle row shows nothing.
        if (value < minValue) {
            value = minValue;
        }
        updateText();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        if (value > maxValue) {
            value = maxValue;
        }
        updateText();
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        // Clamped into the range: with 0..59, 75 becomes 59 and -3 becomes 0.
        this.value = Math.max(minValue, Math.min(maxValue, value));
        updateText();
    }

    /**
     * 为 true 时到了一端再点会转到另一端。
     */
    public void setWrapSelectorWheel(boolean wrapSelectorWheel) {
        this.wrapSelectorWheel = wrapSelectorWheel;
        updateText();
    }

    /**
     * 依次对应 minValue..maxValue 的显示文字，null 时显示数字。
     */
    public void setDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
        updateText();
    }

    public void setFormatter(Formatter formatter) {
        this.formatter = formatter;
        updateText();
    }

    public void setOnValueChangedListener(OnValueChangeListener onValueChangeListener) {
        this.onValueChangeListener = onValueChangeListener;
    }

    private TextView addRow(Context context, int textSizeSp, int color) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        tv.setTextColor(color);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
        tv.setPadding(pad, pad, pad, pad);
        addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return tv;
    }

    /** 从当前值走 delta 步后的值，走不到时为 null */
    private Integer valueAt(int delta) {
        int v = value + delta;
        if (v >= minValue && v <= maxValue) {
            return v;
        }
        // Wrapping needs at least two values; a range of one value, or one with max below min,
        // yields null at the ends.
        if (wrapSelectorWheel && maxValue > minValue) {
            int range = maxValue - minValue + 1;
            // The extra + range turns Java's negative remainder into a positive one. With 1..12,
            // stepping forward from 12 gives v = 13 and 1 + (12 % 12) = 1; stepping back from 1
            // gives v = 0 and 1 + ((-1 % 12 + 12) % 12) = 12.
            return minValue + ((v - minValue) % range + range) % range;
        }
        return null;
    }

    private void step(int delta) {
        Integer next = valueAt(delta);
        // Null means an end was reached without wrapping; the click then changes nothing and the
        // listener is not called.
        if (next == null || next == value) {
            return;
        }
        int old = value;
        value = next;
        updateText();
        if (onValueChangeListener != null) {
            onValueChangeListener.onValueChange(this, old, value);
        }
    }

    private String label(Integer v) {
        if (v == null) {
            return "";
        }
        if (displayedValues != null) {
            // Entries map by offset from minValue, so displayedValues[0] labels minValue; a value
            // with no entry shows as an empty string.
            int index = v - minValue;
            return index >= 0 && index < displayedValues.length ? displayedValues[index] : "";
        }
        // Reached only when no displayed values are set; without a formatter the plain number is
        // shown.
        return formatter != null ? formatter.format(v) : String.valueOf(v);
    }

    private void updateText() {
        prevText.setText(label(valueAt(-1)));
        currentText.setText(label(value <= maxValue ? value : null));
        nextText.setText(label(valueAt(1)));
    }
}
