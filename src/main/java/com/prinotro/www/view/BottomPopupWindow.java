/*
 * The base for full-width popups. It inflates a layout, draws it over a translucent dark
 * background, closes it on a tap above the pop_layout view, and routes clicks on chosen child
 * views to the subclass's onClick.
 */
package com.prinotro.www.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.prinotro.www.R;

/**
 * 底部弹出窗口的共同部分: 布局, 半透明背景, 点击 pop_layout 上方的空白处关闭
 */
abstract class BottomPopupWindow extends PopupWindow implements View.OnClickListener {

	protected final View mMenuView;

	BottomPopupWindow(Activity context, int layoutResId) {
		super(context);
		mMenuView = LayoutInflater.from(context).inflate(layoutResId, null);
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// Being focusable lets the popup's EditText fields take keyboard input.
		this.setFocusable(true);
		// An alpha of B0 is 176 out of 255, which is about 69 percent opaque black.
		this.setBackgroundDrawable(new ColorDrawable(0xB0000000));
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every inflated layout must contain pop_layout; taps with a y above its top count
				// as taps outside the popup.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < height) {
					dismiss();
				}
				// Returning true consumes the touches that reach the content view itself.
				return true;
			}
		});
	}

	/** 找到控件并让本窗口响应它的点击 */
	protected View clickable(int id) {
		View v = mMenuView.findViewById(id);
		v.setOnClickListener(this);
		return v;
	}
}
