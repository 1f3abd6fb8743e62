/*
 * Shared part of the two sliding-menu stand-ins (SlideMenu, SlidingMenu): a FrameLayout holding
 * a content view and a left and a right menu view. Opening a menu shows it and moves the
 * content aside; closing hides the menus again. No animation. Not part of any library.
 */
package standin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MenuPanes extends FrameLayout {

	protected static final int SHOWN_CONTENT = 0;
	protected static final int SHOWN_LEFT = 1;
	protected static final int SHOWN_RIGHT = 2;

	private View content;
	private View left;
	private View right;
	private int shown = SHOWN_CONTENT;

	public MenuPanes(Context context) {
		super(context);
	}

	public MenuPanes(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private View replace(View old, View pane, int index) {
		if (old != null) {
			removeView(old);
		}
		if (pane != null) {
			addView(pane, Math.min(index, getChildCount()), new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
		}
		return pane;
	}

	protected void setLeftPane(View pane) {
		left = replace(left, pane, 0);
		showPane(shown);
	}

	protected void setRightPane(View pane) {
		right = replace(right, pane, left != null ? 1 : 0);
		showPane(shown);
	}

	protected void setContentPane(View pane) {
		content = replace(content, pane, getChildCount());
		showPane(shown);
	}

	/** Shows one of SHOWN_CONTENT, SHOWN_LEFT, SHOWN_RIGHT. */
	protected void showPane(int which) {
		shown = which;
		if (left != null) {
			left.setVisibility(which == SHOWN_LEFT ? VISIBLE : GONE);
		}
		if (right != null) {
			right.setVisibility(which == SHOWN_RIGHT ? VISIBLE : GONE);
		}
		if (content != null) {
			float aside = getWidth() * 0.8f;
			content.setTranslationX(which == SHOWN_LEFT ? aside : which == SHOWN_RIGHT ? -aside : 0);
			if (which != SHOWN_CONTENT) {
				// the open menu takes the touches
				bringChildToFront(which == SHOWN_LEFT ? left : right);
			} else {
				bringChildToFront(content);
			}
		}
	}

	protected int shownPane() {
		return shown;
	}
}
