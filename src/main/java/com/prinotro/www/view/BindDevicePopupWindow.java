/*
 * A bind popup whose name and phone fields are shown but disabled, so OK passes back the values
 * given to setNamePhone together with the typed password.
 */
package com.prinotro.www.view;

import android.app.Activity;

/**
 * 绑定已有主人的手表: 显示手表编号和号码 (不能改), 输入手表密码
 */
public class BindDevicePopupWindow extends BindPopupWindowBase {

	private OnBindDevicePopupWindowClickListener mListener = null;

	public interface OnBindDevicePopupWindowClickListener {
		void onBindDeviceClick(String watchId, String name, String phone, String password);
	}

	public BindDevicePopupWindow(Activity context) {
		super(context);
		editName.setEnabled(false);
		editPhone.setEnabled(false);
	}

	public void setOnBindDevicePopupWindowClickListener(OnBindDevicePopupWindowClickListener l) {
		mListener = l;
	}

	@Override
	void bind(String watchId, String name, String phone, String password) {
		// With no listener set, OK only closes the popup.
		if (mListener != null) {
			mListener.onBindDeviceClick(watchId, name, phone, password);
		}
	}
}
