/*
 * Reads files bundled in the app's assets, either copying one to a file on disk or returning its
 * contents as a string; both report failure only through their return value after printing the
 * stack trace.
 */
package com.galmevio.oneday.util;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AssetFileUtils {
	/**
	 * Returns true once every byte of the asset at path has been written to destFile, and false on
	 * any IOException; an existing destFile is overwritten.
	 */
	public static boolean copyAssetsFile(Context context, File destFile,
			String path) {
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		try {
			bis = new BufferedInputStream(context.getAssets().open(path));
			bos = new BufferedOutputStream(new FileOutputStream(destFile));
			int bufferSize = 2048;
			byte[] bytes = new byte[bufferSize];
			int len = -1;
			while ((len = bis.read(bytes, 0, bufferSize)) > 0) {
				bos.write(bytes, 0, len);
			}
			// Closing the buffered output stream flushes the last partial buffer to disk before
			// success is reported.
			bos.close();
			bis.close();

			return true;
		} catch (IOException e) {
			e.printStackTrace();
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * Returns null when the asset cannot be opened or read.
	 */
	public static String readAssetsFile(Context context, String path) {
		String content = null;
		BufferedInputStream bis = null;
		try {
			bis = new BufferedInputStream(context.getAssets().open(path));
			StringBuffer sb = new StringBuffer();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int bufferSize = 2048;
			byte[] bytes = new byte[bufferSize];
			int len = -1;
			while ((len = bis.read(bytes, 0, bytes.length)) > 0) {
				baos.write(bytes, 0, len);
			}
			// The collected bytes are decoded with the platform default charset.
			sb.append(baos.toString());
			return sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return content;
	}
}
