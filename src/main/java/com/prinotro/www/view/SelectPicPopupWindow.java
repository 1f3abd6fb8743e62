/*
 * Offers a bottom sheet of photo actions for one WatchListEntity: take, pick or delete, plus
 * cancel. The caller gives one click listener for the three action buttons through
 * setMyOnClickListener and can read the entity back with getObj to know which item the action
 * targets. Cancel and a tap above the panel only dismiss.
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
import com.prinotro.www.bean.WatchListEntity;

/**
 * 自定义选择弹窗 实现点击弹出，点击上方空白处消失
 */
public class SelectPicPopupWindow extends PopupWindow {
	private View mMenuView;
	private Button btn_take_photo, btn_delete_photo,btn_pick_photo, btn_cancel;
	/**
	 * Stored only so the click handler can get it back through getObj.
	 */
	private WatchListEntity obj;
	public SelectPicPopupWindow(Activity context, int  type, WatchListEntity obj) {
		super(context);
		this.obj = obj;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.selectpic_popupmenu, null);
		btn_delete_photo = (Button) mMenuView.findViewById(R.id.selectpic_popupmenu_button_delete_photo);
		btn_take_photo = (Button) mMenuView.findViewById(R.id.selectpic_popupmenu_button_take_photo);
		btn_pick_photo = (Button) mMenuView.findViewById(R.id.selectpic_popupmenu_button_pick_photo);
		btn_cancel = (Button) mMenuView.findViewById(R.id.selectpic_popupmenu_button_cancel);

		// 取消按钮
		btn_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// 设置弹窗内容view
		this.setContentView(mMenuView);
		// 设置弹窗的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹窗高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹窗可以获取焦点
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置透明背景
		this.setBackgroundDrawable(dw);
		// 点击弹窗上方空白处时关闭
		mMenuView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// A release above the panel's top edge dismisses; touches are consumed either way.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
		// Type 0 hides delete at construction; setDeletePhotoButton can show it again later.
		if( type == 0){
			btn_delete_photo.setVisibility(View.GONE);
		}
	}
	
	public void setTakePhotoButton( boolean bshow){
		btn_take_photo.setVisibility( bshow ? View.VISIBLE : View.GONE );
	}
	public void setDeletePhotoButton( boolean bshow){
		btn_delete_photo.setVisibility( bshow ? View.VISIBLE : View.GONE );
	}
	public void setPickPhotoButton( boolean bshow){
		btn_pick_photo.setVisibility( bshow ? View.VISIBLE : View.GONE );
	}
	
	/**
	 * One listener serves all three actions, so it has to branch on the clicked view's id. Cancel
	 * keeps its own dismiss listener, and the action buttons do not dismiss on their own.
	 */
	public void setMyOnClickListener(OnClickListener itemsOnClick) {
		btn_delete_photo.setOnClickListener(itemsOnClick);
		btn_pick_photo.setOnClickListener(itemsOnClick);
		btn_take_photo.setOnClickListener(itemsOnClick);
	}

	public WatchListEntity getObj() {
		return obj;
	}

}
