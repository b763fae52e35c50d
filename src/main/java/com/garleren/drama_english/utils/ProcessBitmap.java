/*
 * Keeps downloaded images as files in the app's files directory: checkImageOnLocal finds a saved
 * image by file name (null when there is none) and saveImage writes a bitmap there as PNG. The
 * More apps screen uses it as its icon cache.
 */
package com.garleren.drama_english.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ProcessBitmap {

	public File checkImageOnLocal(Context context, String fileName) {
		File file = new File(context.getFilesDir(), fileName);
		if (file.exists()) {
			return file;
		}
		return null;
	}

	public void saveImage(Context context, String fileName, Bitmap bitmap) {
		File file = new File(context.getFilesDir(), fileName);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
