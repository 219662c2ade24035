package com.obravik.xdet.customui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;

/**
 * Utility methods for SmoothProgressBar.
 */
public final class SmoothProgressBarUtils {

    private SmoothProgressBarUtils() {
    }

    /**
     * @param colors colors used by generated Drawable.
     * @return A {@link android.graphics.drawable.Drawable} which consists of one of more colors.
     */
    public static Drawable generateDrawableWithColors(int[] colors, float strokeWidth) {
        // Returns null, not an empty drawable, when colors is null or has no entries.
        return (colors == null || colors.length == 0) ? null : new ShapeDrawable(new ColorsShape(strokeWidth, colors));
    }
}
