package com.calvomex.gps.util;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class FileAppendUtil {
	private static String TAG = FileAppendUtil.class.getSimpleName();

	/**
	 * Delete the given .txt file from the cache directory if it exists
	 * 
	 * @return true if the file was deleted
	 */
	public static boolean deleteFile(Context context, String fileName) {
		String filepath = context.getCacheDir().toString();
		boolean bool = false;
		try {
			// ".txt" is always appended, so callers pass the name without its extension.
			File file = new File(filepath, fileName + ".txt");
			if (file.exists()) {
				Log.d(TAG, "delete the file:" + file.getPath());
				bool = file.delete();
			} else {
				Log.d(TAG, "delete the file 1 :" + file.exists());
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "Error on delete File:" + e);
		}
		// Returns false when the file is absent, the delete fails, or an exception is caught.
		return bool;
	};
}
