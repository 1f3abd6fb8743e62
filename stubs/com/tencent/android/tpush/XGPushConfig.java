/*
 * Stand-in for the Tencent XG push SDK (a push service that commands devices from a server,
 * which can't be had here): a plain stand-in that lets the app's code run.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

	/**
	 * Does nothing here; the SDK turns on its debug logging.
	 */
	public static void enableDebug(Context c, boolean b) {
	}
}
