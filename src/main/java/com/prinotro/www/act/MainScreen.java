/*
 * Declares, by signature only, the calls a main screen offers its pages, such as the progress
 * dialog, the watch list, the stored GPS data, head images, picture selection and page switching.
 * What each call does is left to the implementing class.
 */
package com.prinotro.www.act;

import android.view.View;

import com.prinotro.www.bean.DeviceGetGpsDataEntity;
import com.prinotro.www.bean.WatchListEntity;

/**
 * 主界面 (SlideMenuMain, 以及旧版本的 MainActivity) 为它的各个页面 (手表列表, 消息, 设置, 侧滑菜单) 提供的功能
 */
public interface MainScreen {

	void startProgressDialog(String msg);

	void stopProgressDialog();

	void DoRequestGetwatchList(boolean bMsgTip);

	WatchListEntity[] getWatchListEntity();

	void setGpsData(DeviceGetGpsDataEntity[] gpsData);

	String getLocalHeadImg(String watchId);

	void showPicSelDialog(View v, WatchListEntity content);

	void switchFragment(View view, int index, String title);
}
