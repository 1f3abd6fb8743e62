/*
 * Forwards debug and warning messages to Android Log under the caller's tag.
 */
package com.galverex.mytools.utils;

import android.util.Log;

/**
 * 日志
 */
public class TcLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}
}
