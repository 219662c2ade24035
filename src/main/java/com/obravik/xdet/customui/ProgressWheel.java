/*
 * Draws a full light ring, a blue arc over it, and centred text lines. While spinning, onDraw
 * itself advances the arc by SPIN_SPEED degrees and schedules the next redraw, so spin starts a
 * loop that runs until stopSpinning clears the flag. When not spinning, progress is drawn as an
 * arc growing clockwise from the top.
 */
package com.obravik.xdet.customui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载转圈：一圈浅色的底环，上面一段转动的弧，中间可显示文字（可用 \n 分行）。
 */
public class ProgressWheel extends View {

    /**
     * Length in degrees of the arc drawn while spinning.
     */
    private static final int BAR_LENGTH = 60;
    private static final int SPIN_SPEED = 6;
    /**
     * Each frame waits 16 ms before the next redraw; at 6 degrees a frame, a full turn takes 60
     * frames, roughly one second.
     */
    private static final int DELAY_MILLIS = 16;

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    /** 转动时为弧头所在的角度，不转时为已走过的角度 */
    private int progress = 0;
    private boolean spinning = false;
    private String[] lines = new String[0];

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(4 * density);
        rimPaint.setColor(0xFFDDDDDD);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(4 * density);
        barPaint.setColor(0xFF1E88E5);
        textPaint.setColor(0xFF333333);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A 100 dp square, e.g. 200 px at a density of 2, subject to the parent's spec.
        int size = (int) (100 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by half the stroke so the ring fits inside the largest centred square of the
        // padded area.
        float half = rimPaint.getStrokeWidth() / 2;
        float side = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - side) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - side) / 2;
        bounds.set(left + half, top + half, left + side - half, top + side - half);

        canvas.drawArc(bounds, 360, 360, false, rimPaint);
        if (spinning) {
            // Angles start at 3 o'clock, so subtracting 90 puts progress 0 at the top.
            canvas.drawArc(bounds, progress - 90, BAR_LENGTH, false, barPaint);
        } else {
            canvas.drawArc(bounds, -90, progress, false, barPaint);
        }

        float lineHeight = textPaint.getFontSpacing();
        // Shifts the first baseline up by half the block of lines and by the text's half-height,
        // so the lines sit centred in the ring; a single line lands on the centre.
        float y = bounds.centerY() - lineHeight * (lines.length - 1) / 2 - (textPaint.ascent() + textPaint.descent()) / 2;
        for (String line : lines) {
            canvas.drawText(line, bounds.centerX(), y, textPaint);
            y += lineHeight;
        }

        if (spinning) {
            progress = (progress + SPIN_SPEED) % 360;
            postInvalidateDelayed(DELAY_MILLIS);
        }
    }

    /**
     * 开始转动。
     */
    public void spin() {
        spinning = true;
        invalidate();
    }

    /**
     * 停止转动并清零。
     */
    public void stopSpinning() {
        spinning = false;
        progress = 0;
        invalidate();
    }

    /**
     * 进度前进一度。
     */
    public void incrementProgress() {
        // Counts 0..360 and then back to 0, so 360 draws a full ring before the next call empties
        // it.
        progress = (progress + 1) % 361;
        invalidate();
    }

    public void setText(String text) {
        lines = text == null ? new String[0] : text.split("\n");
        invalidate();
    }
}
