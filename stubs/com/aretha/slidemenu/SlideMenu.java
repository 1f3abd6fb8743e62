/*
 * Stand-in for the aretha SlideMenu library (not served here): a view holding the content and a
 * primary (left) and secondary (right) menu, opened and closed without animation; the app's
 * listener hears each change of state.
 */
package com.aretha.slidemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import standin.MenuPanes;

public class SlideMenu extends MenuPanes {

	public static final int PRIMARY = 1;
	public static final int SECONDARY = 2;
	public static final int TRANSITION = 3;
	private static final int CLOSED = 0;

	public interface OnSlideStateChangeListener {
		void onSlideStateChange(int slideState);

		void onSlideOffsetChange(float offsetPercent);
	}

	private OnSlideStateChangeListener listener;

	public SlideMenu(Context context) {
		super(context);
	}

	public SlideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPrimaryMenu(View menu) {
		setLeftPane(menu);
	}

	public void setSecondaryMenu(View menu) {
		setRightPane(menu);
	}

	public void setContent(View content) {
		setContentPane(content);
	}

	public boolean isOpen() {
		return shownPane() != SHOWN_CONTENT;
	}

	/** isSlideLeft: the content slides left and the secondary (right) menu shows. */
	public void open(boolean isSlideLeft, boolean isAnimated) {
		// isAnimated is ignored and the pane shows at once. The listener never hears TRANSITION,
		// unlike the library, which slides.
		change(isSlideLeft ? SHOWN_RIGHT : SHOWN_LEFT);
	}

	public void close(boolean isAnimated) {
		change(SHOWN_CONTENT);
	}

	public void setOnSlideStateChangeListener(OnSlideStateChangeListener l) {
		listener = l;
	}

	private void change(int pane) {
		showPane(pane);
		if (listener != null) {
			listener.onSlideOffsetChange(pane == SHOWN_LEFT ? 1f : pane == SHOWN_RIGHT ? -1f : 0f);
			listener.onSlideStateChange(pane == SHOWN_LEFT ? PRIMARY : pane == SHOWN_RIGHT ? SECONDARY : CLOSED);
		}
	}
}
