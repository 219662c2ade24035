/*
 * Thin subclass so that layouts and code can name the segmented radio group by this package's
 * class; both constructors only forward to the library class.
 */
package com.obravik.xdet.customui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 分段选择的 RadioGroup，由 info.hoang8f:android-segmented 绘制。
 */
public class SegmentedGroup extends info.hoang8f.android.segmented.SegmentedGroup {

    public SegmentedGroup(Context context) {
        super(context);
    }

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
