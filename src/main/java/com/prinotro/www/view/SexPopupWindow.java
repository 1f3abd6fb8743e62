/*
 * Presents a bottom sheet for choosing between two options and reports the choice as an int to an
 * optional listener. The man button reports 0, the woman button 1, and a tap above the panel 5;
 * cancel reports nothing. Every path ends in dismiss.
 */
package com.prinotro.www.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.prinotro.www.R;

public class SexPopupWindow extends PopupWindow implements OnClickListener {

	private View mMenuView;
	
	private Button buttonMan;
	private Button buttonWoman;
	private Button buttonCancel;
	
	// 选择响应监听
	private OnSexPopupWindowClickListener mSexClickListener = null;

	public SexPopupWindow(Activity context) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.sex_popupmenu, null);
		// 获取控件
		buttonMan = (Button) mMenuView.findViewById(R.id.sex_popupmenu_button_man);
		buttonWoman = (Button) mMenuView.findViewById(R.id.sex_popupmenu_button_woman);
		buttonCancel = (Button) mMenuView.findViewById(R.id.sex_popupmenu_button_cancel);
		// 设置按钮监听
		buttonMan.setOnClickListener(this);
		buttonWoman.setOnClickListener(this);
		buttonCancel.setOnClickListener(this);
		// 设置弹窗的监听--空白处的监听
		mMenuView.setOnClickListener(this);
		// 设置弹窗内容view
		this.setContentView(mMenuView);
		// 设置弹窗的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹窗高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹窗可以获取焦点
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		// 设置半透明背景画
		this.setBackgroundDrawable(dw);
		// 设置弹窗空白处点击触发事件
		mMenuView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						// The listener gets 5 for a tap outside the panel, kept apart from the 0
						// and 1 of the two buttons.
						selectedCallback(5);
						dismiss();
					}
				}
				return true;
			}
		});
	}

	// 设置点击事件监听
	public void setMyOnClickListener(OnClickListener itemsOnClick) {
		// Replaces only the root view's listener; the three buttons keep calling onClick.
		mMenuView.setOnClickListener(itemsOnClick);
	}

	// 设置选择回调
	private void selectedCallback(int sex) {
		// Without a listener the choice is dropped, but the popup still closes.
		if (mSexClickListener != null) {
			mSexClickListener.onSexClick( sex);
		}
	}
	
	// 设置选择响应监听
	public void setOnSexPopupWindowClickListener(OnSexPopupWindowClickListener listener) {
		mSexClickListener = listener;
	}

	// 点击响应回调
	public interface OnSexPopupWindowClickListener {
		void onSexClick( int sex );
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity, not id. Cancel or the root view fall through with no
		// callback and just dismiss.
		if( buttonMan == v ){
			selectedCallback(0);
		}else if( buttonWoman == v){
			selectedCallback(1);
		}
		dismiss();
	}

}
