/*
 * Shows the about screen: onCreateView inflates the layout, InitView finds the version label, and
 * getAppVerInfo fills it with the version name PackageManager reports for a fixed package name.
 */
package com.prinotro.www.slidemenu;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinotro.www.R;

// 功能 --关于

public class FragmentAbout extends Fragment {

	private View parentView;
	private TextView textview_version;
	/**
	 * Package whose version is shown; getAppVerInfo queries exactly this name.
	 */
	private String packageName = "com.prinotro.www";

	public FragmentAbout() {
		// Empty constructor required for fragment subclasses
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.reside_about, container, false);
		InitView();

		return parentView;
	}

	public void InitView() {

		// Must run after parentView is inflated, since the label is looked up inside it.
		textview_version = (TextView) parentView
				.findViewById(R.id.textview_version);
		getAppVerInfo();
	}

	/**
	 * Flag 0 asks for plain package info; the label becomes the version prefix string plus
	 * versionName, e.g. prefix + "1.2". If the package is not found, setText is skipped, the label
	 * keeps its layout text and 0 is returned.
	 */
	private int getAppVerInfo() {
		int verCode = 0;
		try {
			// 获取packagemanager的实例
			PackageManager packageManager = getActivity().getPackageManager();
			// 0代表是获取版本信息
			PackageInfo packInfo = packageManager.getPackageInfo(packageName,
					0);
			String version = packInfo.versionName;
			verCode = packInfo.versionCode;
			textview_version.setText(getString(R.string.str_version) + version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return verCode;
	}

	private View.OnClickListener mClickListener =new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

}
