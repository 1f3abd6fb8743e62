/*
 * Stand-in for the Tencent XG push SDK (a push service that commands devices from a server,
 * which can't be had here): a plain stand-in that lets the app's code run.
 */
package com.tencent.android.tpush.service.cache;

import android.content.Context;

public class CacheManager {

	/** The SDK reloads its cached registration here; the stand-in keeps nothing more to load. */
	public static void getRegisterInfo(Context c) {
	}
}
