/*
 * Stand-in for the Tencent XG push SDK (a push service that commands devices from a server,
 * which can't be had here): a plain stand-in that lets the app's code run.
 */
package com.tencent.android.tpush;

public class XGPushTextMessage {

	private final String title;
	private final String content;
	private final String customContent;

	XGPushTextMessage(String title, String content, String customContent) {
		this.title = title;
		this.content = content;
		this.customContent = customContent;
	}

	/**
	 * Unlike the XG SDK's class, this stub has no getTitle; the title shows only in toString.
	 */
	public String getContent() {
		return content;
	}

	public String getCustomContent() {
		return customContent;
	}

	@Override
	public String toString() {
		return "XGPushTextMessage [title=" + title + ", content=" + content + ", customContent=" + customContent + "]";
	}
}
