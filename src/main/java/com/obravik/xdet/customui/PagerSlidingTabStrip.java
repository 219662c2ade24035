/*
 * Exposes the library tab strip under this package with the three standard view constructors, each
 * passing its arguments unchanged to the superclass.
 */
package com.obravik.xdet.customui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ViewPager 顶部的滑动标签栏，由 com.astuetz:pagerslidingtabstrip 绘制。
 */
public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
