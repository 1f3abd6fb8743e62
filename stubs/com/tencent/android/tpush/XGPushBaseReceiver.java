/*
 * Stand-in for the Tencent XG push SDK (a push service that commands devices from a server,
 * which can't be had here): a plain stand-in that lets the app's code run.
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Turns the broadcasts that the push service (here the host or XGPushManager) sends to the app
 * into the app's callbacks. Each action below carries the extras named beside it.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {

	public static final int SUCCESS = 0;

	/** Extras: EXTRA_ERROR_CODE, EXTRA_TOKEN. */
	public static final String ACTION_REGISTER_RESULT = "com.tencent.android.tpush.action.REGISTER_RESULT";
	/** Extras: EXTRA_TITLE, EXTRA_CONTENT, EXTRA_CUSTOM_CONTENT. */
	public static final String ACTION_TEXT_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
	/** Extras: EXTRA_MSG_ID, EXTRA_TITLE, EXTRA_CONTENT, EXTRA_ACTION_TYPE, EXTRA_ACTIVITY. */
	public static final String ACTION_NOTIFICATION_SHOWED = "com.tencent.android.tpush.action.NOTIFICATION_SHOWED";
	/** Extras: EXTRA_ACTION_TYPE, EXTRA_TITLE, EXTRA_CONTENT, EXTRA_CUSTOM_CONTENT. */
	public static final String ACTION_NOTIFICATION_CLICKED = "com.tencent.android.tpush.action.NOTIFICATION_CLICKED";

	public static final String EXTRA_ERROR_CODE = "errorCode";
	public static final String EXTRA_TOKEN = "token";
	public static final String EXTRA_MSG_ID = "msgId";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_CONTENT = "content";
	public static final String EXTRA_CUSTOM_CONTENT = "customContent";
	public static final String EXTRA_ACTION_TYPE = "actionType";
	public static final String EXTRA_ACTIVITY = "activity";

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ACTION_REGISTER_RESULT.equals(action)) {
			onRegisterResult(context, intent.getIntExtra(EXTRA_ERROR_CODE, SUCCESS),
					new XGPushRegisterResult(intent.getStringExtra(EXTRA_TOKEN)));
		} else if (ACTION_TEXT_MESSAGE.equals(action)) {
			onTextMessage(context, new XGPushTextMessage(intent.getStringExtra(EXTRA_TITLE),
					intent.getStringExtra(EXTRA_CONTENT), intent.getStringExtra(EXTRA_CUSTOM_CONTENT)));
		} else if (ACTION_NOTIFICATION_SHOWED.equals(action)) {
			onNotifactionShowedResult(context, new XGPushShowedResult(intent.getLongExtra(EXTRA_MSG_ID, 0),
					intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_CONTENT),
					intent.getIntExtra(EXTRA_ACTION_TYPE, 0), intent.getStringExtra(EXTRA_ACTIVITY)));
		} else if (ACTION_NOTIFICATION_CLICKED.equals(action)) {
			onNotifactionClickedResult(context, new XGPushClickedResult(intent.getLongExtra(EXTRA_ACTION_TYPE,
					XGPushClickedResult.NOTIFACTION_CLICKED_TYPE), intent.getStringExtra(EXTRA_TITLE),
					intent.getStringExtra(EXTRA_CONTENT), intent.getStringExtra(EXTRA_CUSTOM_CONTENT)));
		}
	}

	public abstract void onRegisterResult(Context c, int errorCode, XGPushRegisterResult r);

	/**
	 * Never called by this stub, which has no unregister or tag actions; the SDK reports those
	 * results.
	 */
	public abstract void onUnregisterResult(Context c, int errorCode);

	public abstract void onSetTagResult(Context c, int errorCode, String tagName);

	public abstract void onDeleteTagResult(Context c, int errorCode, String tagName);

	public abstract void onTextMessage(Context c, XGPushTextMessage m);

	public abstract void onNotifactionClickedResult(Context c, XGPushClickedResult r);

	public abstract void onNotifactionShowedResult(Context c, XGPushShowedResult r);
}
