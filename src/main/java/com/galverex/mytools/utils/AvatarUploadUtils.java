/*
 * Gives a fixed file in the app's private files directory for the camera and crop steps. It also
 * copies an image read from a Uri into a new timestamped file under a "head" subdirectory and
 * returns that file's absolute path, or null on failure.
 */
package com.galverex.mytools.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 头像图片: 拍照和裁剪用的固定文件, 以及保存裁剪后的图片
 */
public class AvatarUploadUtils {

	// 拍照写入, 裁剪输出的文件
	public static File getPortraitFile(Context context) {
		// The name is the same on every call, so each new capture overwrites the last one.
		return new File(context.getFilesDir(), "portrait.jpg");
	}

	/**
	 * 把图片保存为一个新文件, 返回路径; 失败返回 null
	 */
	public static String saveMyBitmap(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		File dir = new File(context.getFilesDir(), "head");
		// The millisecond timestamp keeps file names apart between calls.
		File file = new File(dir, "head_" + System.currentTimeMillis() + ".jpg");
		InputStream in = null;
		OutputStream out = null;
		try {
			// The result is ignored; if the directory cannot be made, FileOutputStream throws and
			// the method returns null.
			dir.mkdirs();
			in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			// Copies in 8 KB chunks; read returns -1 at end of stream, which ends the loop.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// Both streams are closed here on every path, including the early return for a null
			// stream.
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
