/*
 * Passes context and orientation unchanged to the support library's divider decoration.
 */
package com.obravik.xdet.customui;

import android.content.Context;

/**
 * RecyclerView 的分割线，orientation 为 1 (VERTICAL) 时画在每一项下方。
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
