/*
 * Stand-in for the Tencent XG push SDK (a push service that commands devices from a server,
 * which can't be had here): a plain stand-in that lets the app's code run.
 */
package com.tencent.android.tpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {

	private static final String PREFS = "xg_push_standin";
	private static final String CHANNEL = "xg_local";

	/** The device token, made once per install. */
	static String token(Context c) {
		SharedPreferences sp = c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String token = sp.getString("token", null);
		if (token == null) {
			// A random local token; no server is contacted, unlike the SDK.
			token = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("token", token).commit();
		}
		return token;
	}

	/** Registers: the callback gets the token, and the app's receiver the register result. */
	public static void registerPush(final Context c, final XGIOperateCallback cb) {
		final String token = token(c);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				cb.onSuccess(token, 0);
				c.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_REGISTER_RESULT).setPackage(c.getPackageName())
						.putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, XGPushBaseReceiver.SUCCESS)
						.putExtra(XGPushBaseReceiver.EXTRA_TOKEN, token));
			}
		});
	}

	/** Shows the message as a phone notification and tells the app's receiver it was shown. */
	public static void addLocalNotification(Context c, XGLocalMessage m) {
		NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
		long id = System.currentTimeMillis();
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL, "XG", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(c, CHANNEL);
		} else {
			builder = new Notification.Builder(c);
		}
		// Shown at once, ignoring the date, time, vibrate and ring set on the message.
		nm.notify((int) id, builder.setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle(m.title)
				.setContentText(m.content).build());
		c.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_NOTIFICATION_SHOWED).setPackage(c.getPackageName())
				.putExtra(XGPushBaseReceiver.EXTRA_MSG_ID, id).putExtra(XGPushBaseReceiver.EXTRA_TITLE, m.title)
				.putExtra(XGPushBaseReceiver.EXTRA_CONTENT, m.content)
				.putExtra(XGPushBaseReceiver.EXTRA_ACTION_TYPE, m.actionType)
				.putExtra(XGPushBaseReceiver.EXTRA_ACTIVITY, m.activity));
	}
}
