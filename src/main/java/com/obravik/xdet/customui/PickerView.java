/*
 * Draws a list of strings centred on the selected index and shifted by a drag offset. Touch moves
 * add up in offset, and each half-item of drag moves the selection one step and takes a full item
 * height back out of offset, so offset stays within half an item. Releasing sets offset to zero,
 * which snaps the row back. Measuring reserves five item heights and the width of the widest
 * string.
 */
package com.obravik.xdet.customui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下拖动选择的文字列表：选中项在正中，上下各显示两项，松手时对齐到最近的一项。
 */
public class PickerView extends View {

    /**
     * Items shown on each side of the selected one; it sets both the measured height and how many
     * rows onDraw considers.
     */
    private static final int VISIBLE_ABOVE = 2;

    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint otherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;

    private List<String> data = new ArrayList<String>();
    private int selected = 0;
    /** 拖动中的偏移，向下为正 */
    private float offset = 0;
    private float lastY;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float sp = getResources().getDisplayMetrics().scaledDensity;
        selectedPaint.setTextSize(20 * sp);
        selectedPaint.setColor(0xFF333333);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        otherPaint.setTextSize(16 * sp);
        otherPaint.setColor(0xFF999999);
        otherPaint.setTextAlign(Paint.Align.CENTER);
        itemHeight = 40 * getResources().getDisplayMetrics().density;
    }

    /**
     * 设置选项并选中第一项。
     */
    public void setData(List<String> data) {
        this.data = data;
        selected = 0;
        offset = 0;
        requestLayout();
        invalidate();
    }

    /**
     * 当前选中的文字，没有选项时为 null。
     */
    public String getSelected() {
        return data.isEmpty() ? null : data.get(selected);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        for (String s : data) {
            width = Math.max(width, selectedPaint.measureText(s));
        }
        int w = (int) width + getPaddingLeft() + getPaddingRight();
        // Five rows tall, two above and two below the selected one: 200 dp at 40 dp per item, plus
        // padding.
        int h = (int) (itemHeight * (VISIBLE_ABOVE * 2 + 1)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        for (int i = -VISIBLE_ABOVE - 1; i <= VISIBLE_ABOVE + 1; i++) {
            int index = selected + i;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            Paint paint = i == 0 ? selectedPaint : otherPaint;
            // Subtracting half of ascent plus descent centres the text vertically on the row's
            // middle line.
            float y = cy + i * itemHeight + offset - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(data.get(index), cx, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // 拖过半项就换选中项，到两端时不再移动
                while (offset > itemHeight / 2 && selected > 0) {
                    selected--;
                    offset -= itemHeight;
                }
                while (offset < -itemHeight / 2 && selected < data.size() - 1) {
                    selected++;
                    offset += itemHeight;
                }
                // At either end the loops stop, so this clamp keeps the list from moving more than
                // half an item past the first or last entry.
                offset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, offset));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The selection already changed during the move, so release only clears the
                // leftover offset; nothing animates.
                offset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
