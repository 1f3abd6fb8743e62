/*
 * Builds a small dialog in code that shows a spinning progress bar beside one line of text.
 * Callers get it only through createDialog and set its text with setMessage.
 */
package com.galverex.mytools.CustomDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 自定义进度对话框: 转圈和一行文字
 */
public class CustomProgressDialog extends Dialog {

	private final TextView messageView;

	private CustomProgressDialog(Context context) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		// These padding values are raw pixels, so they are not scaled to screen density.
		layout.setPadding(32, 32, 32, 32);
		layout.addView(new ProgressBar(context));
		messageView = new TextView(context);
		messageView.setPadding(24, 0, 0, 0);
		layout.addView(messageView);
		setContentView(layout);
		// The user cannot cancel it, so code must close it with dismiss.
		setCancelable(false);
	}

	public static CustomProgressDialog createDialog(Context context) {
		return new CustomProgressDialog(context);
	}

	public void setMessage(String msg) {
		messageView.setText(msg);
	}
}
