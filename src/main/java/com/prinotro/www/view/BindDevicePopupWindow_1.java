/*
 * A bind popup with editable name and phone fields; OK passes the watch id, the edited name and
 * phone, and the password to its own listener type.
 */
package com.prinotro.www.view;

import android.app.Activity;

/**
 * 绑定还没有主人的手表: 名字和号码可以填写, 输入手表密码
 */
public class BindDevicePopupWindow_1 extends BindPopupWindowBase {

	private OnBindDevicePopupWindowClickListener_1 mListener = null;

	public interface OnBindDevicePopupWindowClickListener_1 {
		void onBindDeviceClick_1(String watchId, String name, String phone, String password);
	}

	public BindDevicePopupWindow_1(Activity context) {
		super(context);
	}

	/**
	 * Uses the same method name as the other bind popup but takes the _1 listener type, so each
	 * popup needs its own listener.
	 */
	public void setOnBindDevicePopupWindowClickListener(OnBindDevicePopupWindowClickListener_1 l) {
		mListener = l;
	}

	@Override
	void bind(String watchId, String name, String phone, String password) {
		if (mListener != null) {
			mListener.onBindDeviceClick_1(watchId, name, phone, password);
		}
	}
}
