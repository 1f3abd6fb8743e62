/*
 * A bottom popup for adding a watch by typing its number or by scanning a QR code. The OK and QR
 * buttons pass their view id and the trimmed number text to the listener, and every button closes
 * the popup.
 */
package com.prinotro.www.view;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.prinotro.www.R;

/**
 * 添加手表: 输入手表编号 (button_ok), 或者扫描二维码 (imageview_qr)
 */
public class AddDevicePopupWindow extends BottomPopupWindow {

	private final EditText editWatchId;
	private OnAddDevicePopupWindowClickListener mListener = null;

	public interface OnAddDevicePopupWindowClickListener {
		void onAddDeviceClick(int viewID, String qr);
	}

	public AddDevicePopupWindow(Activity context) {
		super(context, R.layout.adddevice_popupwindow);
		editWatchId = (EditText) mMenuView.findViewById(R.id.editnumber);
		clickable(R.id.button_ok);
		clickable(R.id.button_cancel);
		clickable(R.id.imageview_qr);
	}

	public void setOnAddDevicePopupWindowClickListener(OnAddDevicePopupWindowClickListener l) {
		mListener = l;
	}

	@Override
	public void onClick(View v) {
		// Cancel notifies nobody. OK and QR both send the typed text, so the listener tells them
		// apart by view id.
		if (v.getId() != R.id.button_cancel && mListener != null) {
			mListener.onAddDeviceClick(v.getId(), editWatchId.getText().toString().trim());
		}
		// The popup is dismissed even when no listener is set.
		dismiss();
	}
}
