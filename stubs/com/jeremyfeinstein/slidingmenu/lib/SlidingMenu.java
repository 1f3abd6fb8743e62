/*
 * Stand-in for the SlidingMenu library (not served here): a view holding the content, the
 * menu behind it (left) and a secondary menu (right), shown without animation.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import standin.MenuPanes;

public class SlidingMenu extends MenuPanes {

	private static final int LEFT = 0;
	public static final int LEFT_RIGHT = 2;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private int mode = LEFT;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Ignored here, as are the fade, touch, shadow and scroll setters below; the library applies
	 * them.
	 */
	public void setBehindOffsetRes(int resId) {
	}

	public void setFadeDegree(float f) {
	}

	public void setTouchModeAbove(int mode) {
	}

	public void setShadowDrawable(int resId) {
	}

	public void setFadeEnabled(boolean b) {
	}

	public void setBehindScrollScale(float f) {
	}

	public void setMenu(View menu) {
		setLeftPane(menu);
	}

	public void setContent(View content) {
		setContentPane(content);
	}

	public void setSecondaryMenu(int layoutResId) {
		setRightPane(LayoutInflater.from(getContext()).inflate(layoutResId, this, false));
	}

	public void showMenu() {
		showMenu(true);
	}

	public void showMenu(boolean animate) {
		showPane(SHOWN_LEFT);
	}

	/** Only in LEFT_RIGHT mode is there a secondary menu to show. */
	public void showSecondaryMenu(boolean animate) {
		if (mode == LEFT_RIGHT) {
			showPane(SHOWN_RIGHT);
		}
	}

	public void showContent() {
		showPane(SHOWN_CONTENT);
	}
}
