/*
 * Shows the left slide menu of the main screen, with five menu rows, the user's avatar and the
 * nickname. Tapping a row marks only that row as selected and highlighted, shows
 * SlideMenuMain.del_msg_btn only for the message row, and asks the hosting MainScreen to switch to
 * the matching page with its title. The avatar and nickname are filled in from the app's setup
 * info when the view is built. The static instance is set in onCreate and cleared in onDestroy, so
 * other code can reach the live fragment through getInstance and gets null outside that window.
 */
package com.prinotro.www.slidemenu;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinotro.www.R;
import com.prinotro.www.PrinoTroApp;
import com.prinotro.www.act.MainScreen;
import com.prinotro.www.act.SlideMenuMain;

/***
 *  程序主界面,左边的fragment的view
 */
public class LeftSlidingMenuFragment extends Fragment implements View.OnClickListener {

	/**
	 * Stays null until onCreate runs and again after onDestroy, so callers of getInstance must
	 * check for null.
	 */
	private static LeftSlidingMenuFragment instance = null;
	
	/**
	 * The five menu rows; onClick keeps exactly one of them selected and highlighted at a time.
	 */
	private View mydeviceLayout;
	private View messageLayout;
	private View settingLayout;
	private View helpsLayout;
	private View aboutLayout;
	private RoundedImageView roundedImageView;
	private TextView nickNameTextView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the view exists, so for a short window getInstance returns a fragment whose
		// row and text fields are still null until onCreateView runs.
		instance = this;
	}

	@Override
	public void onDestroy() {
		// Cleared before super.onDestroy so getInstance stops handing out a fragment that is being
		// torn down.
		instance = null;
		super.onDestroy();
	}

	public static LeftSlidingMenuFragment getInstance() {
		return instance;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.slm_main_left_fragment, container, false);
		
		mydeviceLayout =  view.findViewById(R.id.mydeviceLayout);
		mydeviceLayout.setOnClickListener(this);
		
		settingLayout = view.findViewById(R.id.settingLayout);
		settingLayout.setOnClickListener(this);
		
		messageLayout = view.findViewById(R.id.messageLayout);
		messageLayout.setOnClickListener(this);
		
		aboutLayout = view.findViewById(R.id.aboutLayout);
		aboutLayout.setOnClickListener(this);
		
		helpsLayout = view.findViewById(R.id.helpsLayout);
		helpsLayout.setOnClickListener(this);
		
		roundedImageView = (RoundedImageView)view.findViewById(R.id.headImageView);
		nickNameTextView = (TextView)view.findViewById(R.id.nickNameTextView);
		roundedImageView.setOnClickListener(this);
		
		// The activity is cast to MainScreen here, so hosting this fragment in any other activity
		// throws ClassCastException; nothing is filled in when no setup info exists.
		if (getActivity() != null) {
			if (PrinoTroApp.getInstance().getSetupInfo() != null) {
				String fileName = ((MainScreen)getActivity()).getLocalHeadImg(PrinoTroApp.getInstance().getSetupInfo().getUserName());
				updateHeadImage(fileName);
				// Concatenating with an empty string turns a null user name into the text "null"
				// rather than passing null to setText.
				setNickNameTextView(""+PrinoTroApp.getInstance().getSetupInfo().getUserName());
			}
			
		}
		
		return view;
	}
	
	/**
	 * Behaves like a tap on the message row, so onCreateView must already have run or
	 * messageLayout is null.
	 */
	public void switchMessage() {
		onClick(messageLayout);
	}

	/**
	 * 更新头像
	 * @param filePathName
	 */
	public void updateHeadImage(String filePathName) {
		// A null path becomes the text "null" through the concatenation; main_default_head1 is the
		// placeholder passed with it.
		PrinoTroApp.getInstance().DisplayImage(""+filePathName, roundedImageView, R.drawable.main_default_head1, 0);
	}
	
	@Override
	public void onClick(View v) {
		// AUDIO_PAGE is never sent from this menu.
		int fragmentID = SlideMenuMain.DEVICES_PAGE;
		// The defaults only matter for a view whose id matches none of the branches: it still
		// reaches switchFragment with DEVICES_PAGE and an empty title, and the selection is left
		// unchanged.
		String title = "";

		if (v.getId() == R.id.mydeviceLayout) {
			// del_msg_btn is a static field on SlideMenuMain, and every row branch sets it, so it
			// is visible only while the message page is chosen.
			SlideMenuMain.del_msg_btn.setVisibility(View.INVISIBLE);
			fragmentID = SlideMenuMain.DEVICES_PAGE;
			title = getString(R.string.string_138);
			mydeviceLayout.setSelected(true);
			messageLayout.setSelected(false);
			settingLayout.setSelected(false);
			aboutLayout.setSelected(false);
			helpsLayout.setSelected(false);
			// The chosen row gets the colour rgb(77, 90, 96) and the others are made transparent,
			// so the selected flag and the background stay in step.
			mydeviceLayout.setBackgroundColor(Color.rgb(77, 90, 96));
			messageLayout.setBackgroundColor(Color.TRANSPARENT);
			settingLayout.setBackgroundColor(Color.TRANSPARENT);
			aboutLayout.setBackgroundColor(Color.TRANSPARENT);
			helpsLayout.setBackgroundColor(Color.TRANSPARENT);
		} else if (v.getId() == R.id.messageLayout) {
			SlideMenuMain.del_msg_btn.setVisibility(View.VISIBLE);
			fragmentID = SlideMenuMain.MESSAGE_PAGE;
			title = getString(R.string.string_137);
			mydeviceLayout.setSelected(false);
			messageLayout.setSelected(true);
			settingLayout.setSelected(false);
			aboutLayout.setSelected(false);
			helpsLayout.setSelected(false);
			mydeviceLayout.setBackgroundColor(Color.TRANSPARENT);
			messageLayout.setBackgroundColor(Color.rgb(77, 90, 96));
			settingLayout.setBackgroundColor(Color.TRANSPARENT);
			aboutLayout.setBackgroundColor(Color.TRANSPARENT);
			helpsLayout.setBackgroundColor(Color.TRANSPARENT);
		} else if (v.getId() == R.id.settingLayout) {
			SlideMenuMain.del_msg_btn.setVisibility(View.INVISIBLE);
			fragmentID = SlideMenuMain.SETTING_PAGE;
			title = getString(R.string.string_139);
			settingLayout.setSelected(true);
			mydeviceLayout.setSelected(false);
			messageLayout.setSelected(false);
			aboutLayout.setSelected(false);
			helpsLayout.setSelected(false);
			mydeviceLayout.setBackgroundColor(Color.TRANSPARENT);
			messageLayout.setBackgroundColor(Color.TRANSPARENT);
			settingLayout.setBackgroundColor(Color.rgb(77, 90, 96));
			aboutLayout.setBackgroundColor(Color.TRANSPARENT);
			helpsLayout.setBackgroundColor(Color.TRANSPARENT);
		} else if (v.getId() == R.id.aboutLayout) {
			SlideMenuMain.del_msg_btn.setVisibility(View.INVISIBLE);
			fragmentID = SlideMenuMain.ABOUT_PAGE;
			title = getString(R.string.string_136);
			settingLayout.setSelected(false);
			mydeviceLayout.setSelected(false);
			messageLayout.setSelected(false);
			aboutLayout.setSelected(true);
			helpsLayout.setSelected(false);
			mydeviceLayout.setBackgroundColor(Color.TRANSPARENT);
			messageLayout.setBackgroundColor(Color.TRANSPARENT);
			settingLayout.setBackgroundColor(Color.TRANSPARENT);
			aboutLayout.setBackgroundColor(Color.rgb(77, 90, 96));
			helpsLayout.setBackgroundColor(Color.TRANSPARENT);
		}else if (v.getId() == R.id.helpsLayout) {
			SlideMenuMain.del_msg_btn.setVisibility(View.INVISIBLE);
			fragmentID = SlideMenuMain.HELPS_PAGE;
			title = getString(R.string.string_190);
			settingLayout.setSelected(false);
			mydeviceLayout.setSelected(false);
			messageLayout.setSelected(false);
			aboutLayout.setSelected(false);
			helpsLayout.setSelected(true);
			mydeviceLayout.setBackgroundColor(Color.TRANSPARENT);
			messageLayout.setBackgroundColor(Color.TRANSPARENT);
			settingLayout.setBackgroundColor(Color.TRANSPARENT);
			aboutLayout.setBackgroundColor(Color.TRANSPARENT);
			helpsLayout.setBackgroundColor(Color.rgb(77, 90, 96));
		} else if (v.getId() == R.id.headImageView) {
			// the avatar opens no page
			return;
		}
		// Runs after the highlight is updated, so the menu already shows the new choice when
		// MainScreen switches pages.
		switchFragment(fragmentID, title);
	}

	private void switchFragment(int fragmentID, String title) { 
		// getActivity returns null once the fragment is detached; the switch is then skipped.
		// MainScreen.switchFragment receives null as its first argument.
		if (getActivity() == null) {
			return;
		}
		((MainScreen) getActivity()).switchFragment(null, fragmentID, title);
	}
	
	private void setNickNameTextView(String s) {
		// Requires onCreateView to have run, since nickNameTextView is only bound there.
		nickNameTextView.setText(s);
	}
}
