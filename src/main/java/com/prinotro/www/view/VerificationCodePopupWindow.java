/*
 * A bottom popup with OK and cancel buttons that reports every click to its listener and then
 * closes.
 */
package com.prinotro.www.view;

import android.app.Activity;
import android.view.View;

import com.prinotro.www.R;

/**
 * 确认后请服务器发送密码 (button_ok)
 */
public class VerificationCodePopupWindow extends BottomPopupWindow {

	private OnVerificationCodePopupWindowClickListener mListener = null;

	public interface OnVerificationCodePopupWindowClickListener {
		void onVerificationCodeClick(int viewID, String qr);
	}

	public VerificationCodePopupWindow(Activity context) {
		super(context, R.layout.verificationcode_popupwindow);
		clickable(R.id.button_ok);
		clickable(R.id.button_cancel);
	}

	public void setOnVerificationCodePopupWindowClickListener(OnVerificationCodePopupWindowClickListener l) {
		mListener = l;
	}

	@Override
	public void onClick(View v) {
		// Cancel is reported too, with an empty string in place of any text, so the listener must
		// check the view id before asking for a code.
		if (mListener != null) {
			mListener.onVerificationCodeClick(v.getId(), "");
		}
		dismiss();
	}
}
