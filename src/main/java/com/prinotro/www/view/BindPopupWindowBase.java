/*
 * The shared bind-watch popup. setNamePhone fills the fields and remembers the watch id, and the
 * OK button hands that id plus the trimmed name, phone and password to the subclass's bind. Both
 * buttons close the popup.
 */
package com.prinotro.www.view;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prinotro.www.R;

/**
 * 绑定手表弹窗的共同部分: 手表编号, 名字, 号码和手表密码; 确定时交给 bind
 */
abstract class BindPopupWindowBase extends BottomPopupWindow {

	private final TextView textWatchId;
	/**
	 * These fields are protected so subclasses can change them after the base constructor has
	 * found them.
	 */
	protected final EditText editName;
	protected final EditText editPhone;
	private final EditText editPassword;
	/**
	 * Set only by setNamePhone; if that was never called, bind receives null.
	 */
	private String watchId;

	BindPopupWindowBase(Activity context) {
		super(context, R.layout.binddevice_popupwindow);
		textWatchId = (TextView) mMenuView.findViewById(R.id.textview_deviceid);
		editName = (EditText) mMenuView.findViewById(R.id.editname);
		editPhone = (EditText) mMenuView.findViewById(R.id.editnumber);
		editPassword = (EditText) mMenuView.findViewById(R.id.edittext_password);
		clickable(R.id.button_ok);
		clickable(R.id.button_cancel);
	}

	public void setNamePhone(String watchId, String name, String phone) {
		this.watchId = watchId;
		textWatchId.setText(watchId);
		editName.setText(name);
		editPhone.setText(phone);
	}

	abstract void bind(String watchId, String name, String phone, String password);

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_ok) {
			// The text is trimmed, so surrounding spaces never reach bind; the watch id is passed
			// on as given.
			bind(watchId, editName.getText().toString().trim(), editPhone.getText().toString().trim(),
					editPassword.getText().toString().trim());
		}
		dismiss();
	}
}
