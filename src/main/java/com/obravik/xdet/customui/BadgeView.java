/*
 * Draws a rounded red label over a target view. The constructor moves the target into a new
 * FrameLayout that takes its place and layout params in the parent, then adds the badge to that
 * frame. Position and margin become the badge's FrameLayout gravity and margins, and show and hide
 * toggle its visibility.
 */
package com.obravik.xdet.customui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 盖在目标 View 上的小红点/数字气泡。构造时把目标 View 换成一个 FrameLayout，
 * 目标和气泡都放在里面；气泡开始时隐藏。
 */
public class BadgeView extends TextView {

    /** setBadgePosition 的取值 1..5 对应的位置：左上、右上、左下、右下、居中 */
    private static final int[] POSITIONS = {
            Gravity.LEFT | Gravity.TOP, Gravity.RIGHT | Gravity.TOP,
            Gravity.LEFT | Gravity.BOTTOM, Gravity.RIGHT | Gravity.BOTTOM, Gravity.CENTER};

    /**
     * Index into POSITIONS plus one, so 2 is the right-top corner; values outside 1..5 make
     * applyLayout throw ArrayIndexOutOfBoundsException.
     */
    private int position = 2;
    /**
     * Stored in pixels, already converted from dip by setBadgeMargin.
     */
    private int margin = 0;
    private boolean shown = false;

    public BadgeView(Context context, View target) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        int padH = dip(5);
        setPadding(padH, 0, padH, 0);
        float r = dip(8);
        ShapeDrawable bg = new ShapeDrawable(new RoundRectShape(new float[]{r, r, r, r, r, r, r, r}, null, null));
        bg.getPaint().setColor(0xFFE53935);
        setBackgroundDrawable(bg);
        setVisibility(View.GONE);

        // The target must already have a ViewGroup parent; the frame is inserted at the target's
        // old index with its old params, so siblings keep their order and the space taken stays
        // the same.
        ViewGroup parent = (ViewGroup) target.getParent();
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        int index = parent.indexOfChild(target);
        parent.removeView(target);
        FrameLayout container = new FrameLayout(context);
        parent.addView(container, index, lp);
        container.addView(target);
        container.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        applyLayout();
    }

    public void setBadgePosition(int position) {
        this.position = position;
        applyLayout();
    }

    /**
     * 气泡离目标边缘的距离（dip）。
     */
    public void setBadgeMargin(int margin) {
        this.margin = dip(margin);
        applyLayout();
    }

    public void show() {
        shown = true;
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        shown = false;
        setVisibility(View.GONE);
    }

    @Override
    public boolean isShown() {
        return shown;
    }

    private void applyLayout() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        if (lp == null) {
            return;
        }
        lp.gravity = POSITIONS[position - 1];
        lp.setMargins(margin, margin, margin, margin);
        setLayoutParams(lp);
    }

    private int dip(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
