/*
 * Callbacks that either deliver a Bitmap for a given ImageView or report a failure for that view.
 */
package com.obravik.xdet.datamanageImpl;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface OnHandleCacheListener {

    void onSetImage(ImageView iv, Bitmap bitmap);

    void onError(ImageView iv);
}
