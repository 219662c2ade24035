/*
 * Converts images to and from Base64. imgToBase64 compresses a Bitmap to JPEG and encodes the
 * bytes. base64ToImageFile decodes text into a file under Constant.Cache_Path. A file is written
 * only when its canonical path stays inside that cache directory, so a name containing "../" that
 * escapes it is refused with null.
 */
package com.obravik.chat.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.Constant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {


	public static String imgToBase64(Bitmap bitmap) {
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			// Quality is 90 of 100, and any alpha channel is lost because JPEG has none.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
			baos.flush();
			baos.close();
			byte[] bitmapBytes = baos.toByteArray();
			return Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
		} catch (Exception e) {
			LogUtils.e("Base64出错", e.toString());
		} finally {
			try {
				baos.flush();
				baos.close();
			} catch (IOException e) {
				LogUtils.e("Base64出错", e.toString());
			}
		}
		// Null means compression or encoding failed.
		return null;
	}

	public static String base64ToImageFile(String base64Data, String imagename) {
		if (base64Data != null) {
			String filePath = Constant.Cache_Path + imagename;
			byte[] bytes =  Base64.decode(base64Data, Base64.DEFAULT);
			File imageFile = new File(filePath);
			// The path check runs before the stream is opened, so no file is created outside the
			// cache directory.
			if (!isInCacheDir(imageFile)) {
				return null;
			}
			try {
				FileOutputStream fos = new FileOutputStream(imageFile);
			try {
				fos.write(bytes);
				fos.flush();
				fos.close();
				// The decoded path is returned only after the write, flush and close all succeed;
				// any I/O error falls through to null.
				return filePath;
			} catch (IOException e) {
				LogUtils.e("Decode Base64 Error", e.toString());
			} finally {
				try {
					fos.close();
				} catch (IOException e) {
					LogUtils.e("Decode Base64 Error", e.toString());
				}
			}
			} catch (FileNotFoundException e) {
				LogUtils.e("Decode Base64 Error", e.toString());
			}
		}
		return null;
	}

	private static boolean isInCacheDir(File file) {
		try {
			String base = new File(Constant.Cache_Path).getCanonicalPath();
			// The trailing separator stops a sibling such as "/cacheX/f" from matching the base
			// "/cache".
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			LogUtils.e("Decode Base64 Error", e.toString());
			return false;
		}
	}
}
