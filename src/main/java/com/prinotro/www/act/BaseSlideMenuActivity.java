/*
 * A FragmentActivity whose whole content is a SlideMenu built in onCreate. Subclasses fill the
 * menu by calling setSlideRole after super.onCreate.
 */
package com.prinotro.www.act;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.aretha.slidemenu.SlideMenu;

/**
 * 侧滑菜单界面的基类: 依次交给 setSlideRole 的布局是左边菜单, 右边菜单和内容; 子类 (SlideMenuMain) 是各页面的主界面
 */
public abstract class BaseSlideMenuActivity extends FragmentActivity implements MainScreen {

	private SlideMenu mSlideMenu;
	private int mRoleCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlideMenu = new SlideMenu(this);
		setContentView(mSlideMenu);
	}

	public void setSlideRole(int layoutResId) {
		// Inflated against the SlideMenu for its layout params but not attached; the SlideMenu
		// setter places the view.
		View view = getLayoutInflater().inflate(layoutResId, mSlideMenu, false);
		// Call order picks the role: the first call sets the primary menu, the second the
		// secondary menu, and each later call replaces the content.
		switch (mRoleCount++) {
		case 0:
			mSlideMenu.setPrimaryMenu(view);
			break;
		case 1:
			mSlideMenu.setSecondaryMenu(view);
			break;
		default:
			mSlideMenu.setContent(view);
			break;
		}
	}

	public SlideMenu getSlideMenu() {
		return mSlideMenu;
	}
}
