/*
 * Stand-in for the JPush SDK (a push service that commands devices from a server, which can't
 * be had here): init gives the install a registration id, kept across starts.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

	private static final String PREFS = "jpush_standin";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void init(Context context) {
		if (prefs(context).getString("registrationId", null) == null) {
			// The id is made here at once. JPush gets it by registering with its server.
			prefs(context).edit().putString("registrationId", UUID.randomUUID().toString().replace("-", "")).commit();
		}
	}

	public static boolean getConnectionState(Context context) {
		return prefs(context).getString("registrationId", null) != null;
	}

	public static String getRegistrationID(Context context) {
		return prefs(context).getString("registrationId", "");
	}
}
