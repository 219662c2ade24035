/*
 * Creates directory paths, checks file existence and external storage state, and measures a file
 * or directory tree in bytes. It formats sizes with B, KB, MB or GB, and getAutoFileOrFilesSize
 * chains measuring and formatting.
 */
package com.obravik.common.utils;

import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件与目录工具
 */
public class FileExploer {

	public static void createPath(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			// mkdirs also creates missing parents; its result is ignored.
			dir.mkdirs();
		}
	}

	public static boolean isFileExist(String path) {
		return new File(path).exists();
	}

	/**
	 * 外部存储是否可用
	 */
	public static boolean isExistExstorage() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 文件或目录（含子目录）的字节数
	 */
	public static long getFileSize(File file) throws Exception {
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		// listFiles gives null for a directory that can't be read, which counts as 0 bytes.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFileSize(child);
			}
		}
		return size;
	}

	/**
	 * 字节数转为 B、KB、MB、GB
	 */
	public static String FormetFileSize(long size) {
		// The pattern "#.00" keeps two decimals. Values stay at 1 or more in each unit, e.g. 1536
		// bytes gives "1.50KB".
		DecimalFormat df = new DecimalFormat("#.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	public static String getAutoFileOrFilesSize(String path) {
		try {
			return FormetFileSize(getFileSize(new File(path)));
		} catch (Exception e) {
			// Any error while measuring reports "0B".
			return FormetFileSize(0);
		}
	}
}
