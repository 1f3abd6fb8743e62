/*
 * Presents the user-management screens as a stack of form objects inside one activity, with only
 * the topmost form's layout set as the content view. The intent chooses the starting form and
 * carries the bind and login flags. AddView and the PopView variants push and pop forms and
 * re-show whatever ends up on top. The back key goes to the top form first, then pops it, and
 * finishes the activity once only the first form remains. A static field holds the live instance
 * so that forms can reach it.
 */
package com.prinotro.www.act;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import com.galverex.mytools.utils.MACRO;
import com.prinotro.www.ActivityBase;
import com.prinotro.www.IformBase;
import com.prinotro.www.R;
import com.prinotro.www.form.UserManager_FormMain;
import com.prinotro.www.form.UserManager_FormRegister;

import java.util.Vector;

public class UserManagerActivity extends ActivityBase {

	private static String tag = UserManagerActivity.class.getSimpleName();
	/**
	 * Stack of forms where the last element is the visible one; GetLastForm and getFirstForm rely
	 * on it holding at least one form.
	 */
	private Vector<IformBase> viVector = new Vector<IformBase>();
	public static UserManagerActivity userManagerActivity = null;

	private boolean bind = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		Log.d("WatchDebug", "UserManagerActivity onCreate");
		super.onCreate(savedInstanceState);

		// 保存当前实例，供其他类全局访问
		userManagerActivity = this;

		bind = this.getIntent().getBooleanExtra(MACRO.WATCH_BIND_STATUS,
				false);

		 // Module 0 pushes the main form and 1 the register form; any other value pushes nothing
		 // and leaves the stack empty.
		 switch (this.getIntent().getIntExtra(MACRO.USER_MANAGER_DEFAULT_MODULE, 0)) {
		 case 0:
			 // 首页
			 showFormLayer(new UserManager_FormMain(this, 0));
			break;
		case 1:
			// 注册页
			showFormLayer(new UserManager_FormRegister(this, 0, null));
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 注册页 (请求码 101) 选择的国家区号
		if (requestCode == 101 && resultCode == 20 && data != null) {
			((TextView) GetLastForm().getLayoutView().findViewById(R.id.area_code_tv)).setText("+" + data.getExtras().getString("code"));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public boolean isBind() { // 是否已绑定
		return bind;
	}

	public boolean getLoginFlag() {
		return this.getIntent().getBooleanExtra("LOGIN_FLAG", false);
	}

	public void showFormLayer(IformBase info) {

		AddView(info);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// 当横竖屏切换时，调用下面程序
		super.onConfigurationChanged(newConfig);

		// 通知当前界面方向变化
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Landscape is reported to the top form as ORIENT_LAND and portrait as ORIENT_PORT; other orientations
			// are not forwarded.
			GetLastForm().onOrientedChanged(IformBase.ORIENT_LAND);

		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			GetLastForm().onOrientedChanged(IformBase.ORIENT_PORT);

		}

	}

	public void AddView(IformBase iformBase) {
		viVector.add(iformBase);

		showForm(iformBase);

	}

	/**
	 * Never removes the last remaining form: with one form it returns null, which onKeyDown treats
	 * as the signal to finish the activity.
	 */
	public IformBase PopView() {
		IformBase removeView = null;

		if (viVector.size() <= 1) {
			return removeView;
		}

		removeView = viVector.remove(viVector.size() - 1);

		if (removeView != null) {
			removeView.UnInitForm();
		}

		showForm(viVector.lastElement());

		return removeView;
	}

	/**
	 * Needs at least three forms so that one is still left afterwards, e.g. with 4 forms the top
	 * two go and form 2 is shown. Only the second form removed receives UnInitForm.
	 */
	public IformBase PopView(int nViewNum) { // 弹出两次
		IformBase removeView = null;

		if (viVector.size() <= 2) {
			return removeView;
		}

		viVector.remove(viVector.size() - 1);

		removeView = viVector.remove(viVector.size() - 1);

		if (removeView != null) {
			removeView.UnInitForm();
		}

		showForm(viVector.lastElement());

		return removeView;
	}

	public void ShowCurForm() {
		showForm(GetLastForm());
	}

	/**
	 * Drops every form above the first one without calling UnInitForm on them, then re-shows the
	 * first form.
	 */
	public void ShowFirstForm() {
		int nviSize = viVector.size();

		if (nviSize > 1) {
			while (nviSize > 1) {
				viVector.removeElementAt(nviSize - 1);
				nviSize = viVector.size();
			}

			ShowCurForm();
		}
	}

	private IformBase GetLastForm() {
		return viVector.lastElement();
	}

	public IformBase getFirstForm() {
		return viVector.firstElement();
	}

	/**
	 * InitForm runs each time a form becomes visible, including when it returns after a pop, so
	 * forms must tolerate being initialised repeatedly.
	 */
	private void showForm(IformBase lform) {
		lform.InitForm();
		this.setContentView(lform.getLayoutView());
		lform.getLayoutView().requestFocus();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		IformBase removedView = null;
		// The top form sees every key first; for the back key its result only decides what happens
		// when nothing is left to pop.
		boolean handled = GetLastForm().onKeyDown(keyCode, event);

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			removedView = PopView();

			// With three forms, back pops one and returns true; with one form, PopView gives null,
			// and the activity finishes unless the form reported the key as handled.
			if (removedView != null || handled) {
				return true;
			} else if (removedView == null) {
				this.finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}


	private String phoneNumber = "";
	
	public String getPhoneNumber() {
		return phoneNumber;
	}
	
	
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	
}
