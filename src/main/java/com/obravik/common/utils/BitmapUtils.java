/*
 * Reads a photo's EXIF orientation as 0, 90, 180 or 270 degrees and rotates a Bitmap by such a
 * count, so a caller can pass one result to the other to turn a photo upright.
 */
package com.obravik.common.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 图片旋转工具类
 */
public class BitmapUtils {

	/**
	 * 读取照片EXIF中的旋转角度（0、90、180、270）
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			// A file that can't be read throws IOException, which is logged, and the method
			// returns 0.
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			// Normal, flipped and transposed orientations all give 0.
			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 把图片旋转指定角度，角度为0时原样返回
	 */
	public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
		if (degree == 0) {
			// The same object is returned and is not recycled.
			return bm;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		Bitmap rotated = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
		// createBitmap can return the source itself. Only a new bitmap lets the source be
		// recycled, so bm must not be used after a nonzero rotation.
		if (rotated != bm) {
			bm.recycle();
		}
		return rotated;
	}
}
