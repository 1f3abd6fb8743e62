/*
 * Stand-in for the Tencent XG push SDK (a push service that commands devices from a server,
 * which can't be had here): a plain stand-in that lets the app's code run.
 */
package com.tencent.android.tpush;

/** A notification the app shows on the phone itself. */
public class XGLocalMessage {

	int type;
	String title;
	String content;
	String date;
	String hour;
	String min;
	String activity;
	int actionType;
	int vibrate;
	int ring;

	public void setType(int t) {
		type = t;
	}

	public void setTitle(String s) {
		title = s;
	}

	public void setContent(String s) {
		content = s;
	}

	/**
	 * Unused: shown at once, unlike the SDK's scheduled time.
	 */
	public void setDate(String s) {
		date = s;
	}

	public void setHour(String s) {
		hour = s;
	}

	public void setMin(String s) {
		min = s;
	}

	public void setActivity(String s) {
		activity = s;
	}

	public void setAction_type(int t) {
		actionType = t;
	}

	public void setVibrate(int v) {
		vibrate = v;
	}

	public void setRing(int r) {
		ring = r;
	}
}
