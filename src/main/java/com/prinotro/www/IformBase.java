/*
 * Abstract base for one screen form: mainActivity refers to its ActivityBase, mView holds its
 * view, and subclasses implement the setup, teardown, layout, menu, key and orientation hooks.
 * mModuleType starts at MO_UNDEFINE, and the MO_ constants give the codes for the login, register,
 * binding and main screens.
 */
package com.prinotro.www;

import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public abstract class IformBase {

	public static final int MO_UNDEFINE = -1;	//未定义
	public static final int MO_MAIN_MGR = 0;	//主界面管理
	public static final int MO_LOGIN = 1;	//登录界面
	public static final int MO_REGISTER = 2;	//注册界面
	public static final int MO_BINDING = 3;		//绑定界面
	
	/**
	 * The two orientation codes set different hex bits, so they never compare equal.
	 */
	public static final int ORIENT_LAND = 0x100;	//横屏方向
	public static final int ORIENT_PORT = 0x010;	//竖屏方向
	
	public String logtag = "IformBase";
	public ActivityBase mainActivity = null;
	public View mView = null;
	public int mModuleType = MO_UNDEFINE;
	
	abstract public void InitForm();		//窗体创建时, 对参数进行初始化
	abstract public void UnInitForm();		//窗体销毁, 对参数进行反初始化
	abstract public void createLayoutView();//创建布局视图
	abstract public View getLayoutView();	//获取布局视图
	abstract public void createLayoutMenu( Menu menu );	//创建menu 菜单栏
	abstract public boolean onKeyDown( int keyCode, KeyEvent event );	//监听返回键
	abstract public void onMenuItemSelected( int featureId,MenuItem item); // 菜单点选事件
	abstract public void onOrientedChanged(int ornt);
}
