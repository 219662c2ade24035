/*
 * Fades an image in for 500 ms the first time a URI finishes loading, and records the URI in a
 * static list shared by every instance. Later loads of the same URI then show without animation. A
 * null bitmap or view is ignored.
 */
package com.obravik.common.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 图片第一次显示时淡入，之后再显示同一地址的图片不再动画
 */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

	/**
	 * Synchronized because loading callbacks from several instances can add to it at the same
	 * time.
	 */
	static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null && view != null) {
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (firstDisplay) {
				FadeInBitmapDisplayer.animate(view, 500);
				displayedImages.add(imageUri);
			}
		}
	}
}
