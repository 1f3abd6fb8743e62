/*
 * Resolves a file path from a Uri. A file Uri gives its path directly, a content Uri gives the
 * DATA column from a query, and any other scheme gives null.
 */
package com.galverex.mytools.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 相册返回的 Uri 对应的文件路径, 不知道时返回 null
 */
public class PathUtils {

	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null,
						null, null);
				if (cursor != null && cursor.moveToFirst()) {
					// Only the first row is read. getColumnIndexOrThrow throws
					// IllegalArgumentException when the provider lacks the column, and the catch
					// below turns that into null.
					return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
				}
			} catch (RuntimeException e) {
				return null;
			} finally {
				// Runs even after the return inside try, so the cursor is always closed.
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return null;
	}
}
