/*
 * Decodes an image subsampled so its long side is at most 1280 px, writes it as JPEG at quality
 * 80, and returns the decoded bitmap, or null on any failure.
 */
package com.obravik.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩工具类
 */
public class CompressImgerUtils {

	/** 压缩后长边的最大像素 */
	private static final int MAX_SIDE = 1280;
	private static final int QUALITY = 80;

	/**
	 * 按长边不超过MAX_SIDE采样解码srcPath，以JPEG写到dstPath并返回该图；不是有效图片或写入失败时返回null
	 */
	public static Bitmap compressMaxImager(String srcPath, String dstPath) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the size. Zero or a negative size means the file did not
		// decode as an image.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		// Sample doubles until the long side fits. E.g. 4000 px: 4000/2 = 2000, 4000/4 = 1000 ≤
		// 1280, so the sample is 4.
		while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
		if (bitmap == null) {
			return null;
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(dstPath);
			// On failure compress returns false; the stream is still closed in finally.
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos)) {
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// This is the sampled bitmap in memory, not one reread from dstPath.
		return bitmap;
	}
}
