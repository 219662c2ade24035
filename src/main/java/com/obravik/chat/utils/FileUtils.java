/*
 * Static helpers for paths and file contents: the external storage root, deleting, sizing and
 * listing files, reading a whole file into bytes, and turning a file or content URI into a local
 * path.
 */
package com.obravik.chat.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.obravik.xdet.XDApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 文件工具
 */
public class FileUtils {

	/**
	 * 安装包下载目录（外部存储根目录）；不会抛出异常
	 */
	public static String getPath() {
		File dir = Environment.getExternalStorageDirectory();
		return dir == null ? "" : dir.getPath();
	}

	/** 删除 path + name 指向的文件 */
	public static void deleteCacheFile(String path, String name) {
		if (path != null) {
			// A null name deletes path itself; the result of delete is not reported.
			new File(path + (name == null ? "" : name)).delete();
		}
	}

	public static long getFileSize(File file) {
		// Returns 0 for a missing file, so a missing file and an empty one look the same.
		return file.exists() ? file.length() : 0;
	}

	/** 目录下的文件名；目录不存在时为空 */
	public static ArrayList<String> getFilesName(String dir) {
		ArrayList<String> names = new ArrayList<String>();
		File[] files = new File(dir).listFiles();
		if (files != null) {
			for (File f : files) {
				// Only plain files are listed. Subdirectories are skipped, and a dir that is
				// missing or unreadable (listFiles returns null) gives an empty list.
				if (f.isFile()) {
					names.add(f.getName());
				}
			}
		}
		return names;
	}

	/** 读取整个文件；失败时为 null */
	public static byte[] File2Byte(String path) {
		try {
			InputStream in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}

	/** file:// 或 content:// 地址对应的本地路径 */
	public static String getRealFilePath(Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		// A URI with no scheme is treated as a plain file path.
		if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = XDApplication.getGlobalContext().getContentResolver().query(uri,
				new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}
}
