/*
 * Stores push notifications that have been shown in a local SQLite table, one row per save. A
 * single instance is kept for the application context, and the helper creates the table the first
 * time the database is opened.
 */
package com.qq.xgdemo.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qq.xgdemo.po.XGNotification;

/**
 * 保存已显示的信鸽通知 (数据库 xg_notification.db, 表 notification)
 */
public class NotificationService {

	private static NotificationService instance = null;
	private final Context context;
	private final SQLiteOpenHelper helper;

	private NotificationService(Context context) {
		this.context = context;
		// The schema version is 1 and onUpgrade does nothing, so raising the version would leave
		// the table unchanged.
		helper = new SQLiteOpenHelper(context, "xg_notification.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE notification (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id INTEGER,"
						+ " title TEXT, content TEXT, activity TEXT, notificationActionType INTEGER, update_time TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public static synchronized NotificationService getInstance(Context context) {
		// The contexts are compared by identity, so a different application context, as between
		// test runs, builds a new instance.
		if (instance == null || instance.context != context.getApplicationContext()) {
			// Holding the application context rather than an activity stops the singleton from
			// keeping an activity alive.
			instance = new NotificationService(context.getApplicationContext());
		}
		return instance;
	}

	public void save(XGNotification notification) {
		ContentValues values = new ContentValues();
		values.put("msg_id", notification.getMsg_id());
		values.put("title", notification.getTitle());
		values.put("content", notification.getContent());
		values.put("activity", notification.getActivity());
		values.put("notificationActionType", notification.getNotificationActionType());
		values.put("update_time", notification.getUpdate_time());
		// getWritableDatabase opens the file on the calling thread and creates it on the first
		// call. msg_id is not unique, so saving the same notification twice adds two rows.
		helper.getWritableDatabase().insert("notification", null, values);
	}
}
