/*
 * Shows a stock AlertDialog with a title, a message and two buttons, and maps both buttons onto
 * one listener.
 */
package com.prinotro.www.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 两个按钮的提示对话框: 左边按钮 cancel(), 右边按钮 confirm()
 */
public class CustomDialog {

	public interface DialogClickListener {
		void confirm();

		void cancel();
	}

	public static void showSelectDialog(Context context, String title, String msg, String leftText,
			String rightText, final DialogClickListener listener) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setNegativeButton(leftText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.cancel();
					}
				}).setPositiveButton(rightText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.confirm();
					}
				}).show();
	}
}
