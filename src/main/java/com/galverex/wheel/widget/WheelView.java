/*
 * A custom View that draws five rows of adapter text around currentItem, with a band behind the
 * middle row. All sizes come from the text size. Touch drags become whole-item steps that go
 * through setCurrentItem. That method is the only place where the selection changes and change
 * listeners are called.
 */
package com.galverex.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮: 显示 WheelAdapter 的内容, 选中项在中间; 上下拖动换一项, 选中项改变时通知
 * OnWheelChangedListener, 拖动开始和结束时通知 OnWheelScrollListener
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private boolean cyclic = false;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	/**
	 * Finger Y at the last applied step; it keeps the leftover sub-row distance between move
	 * events.
	 */
	private float lastY;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(36);
	}

	public void setTextSize(float size) {
		paint.setTextSize(size);
		requestLayout();
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// A shorter adapter clamps the selection and notifies change listeners. The adapter passed
		// in must not be null.
		if (currentItem >= adapter.getItemsCount()) {
			setCurrentItem(adapter.getItemsCount() - 1);
		}
		requestLayout();
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Selects an item; outside the range it wraps when cyclic, else it stops at the ends. */
	public void setCurrentItem(int index) {
		// With no adapter, or an empty one, the selection is left as it is.
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		if (cyclic) {
			// The double modulo handles negative values: with count 12, index -1 gives 11 and
			// index 13 gives 1.
			index = ((index % count) + count) % count;
		} else {
			index = Math.max(0, Math.min(count - 1, index));
		}
		// Listeners run only when the selection actually changes, after currentItem is updated, so
		// they see the new value.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener l : changingListeners) {
				l.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener l) {
		changingListeners.add(l);
	}

	public void addScrollingListener(OnWheelScrollListener l) {
		scrollingListeners.add(l);
	}

	private int itemHeight() {
		// Row height is 1.6 times the text size: 36 gives 57 px.
		return (int) (paint.getTextSize() * 1.6f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width is at least two characters, so short items do not make the wheel too narrow.
		int chars = adapter == null ? 2 : Math.max(2, adapter.getMaximumLength());
		// 0.7 × text size is taken as one character's width; 2 characters at size 36 give 50 px
		// plus padding.
		int width = (int) (chars * paint.getTextSize() * 0.7f) + getPaddingLeft() + getPaddingRight();
		// Five rows: 57 × 5 = 285 px plus padding. resolveSize lets the parent's limits win.
		int height = itemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		int h = itemHeight();
		float centerY = getHeight() / 2f;
		paint.setColor(Color.rgb(0xE0, 0xEC, 0xF8));
		// A band one row high, centred, drawn behind the middle item.
		canvas.drawRect(0, centerY - h / 2f, getWidth(), centerY + h / 2f, paint);
		// With VISIBLE_ITEMS 5, i runs from -2 to 2 and row 0 is the selection.
		for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				// On a non-cyclic wheel, rows past either end are left blank.
				continue;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Adding a third of the text size to the baseline puts the glyphs roughly at the
			// centre of their row.
			canvas.drawText(adapter.getItem(index), getWidth() / 2f, centerY + i * h + paint.getTextSize() / 3, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			for (OnWheelScrollListener l : scrollingListeners) {
				l.onScrollingStarted(this);
			}
			// Returning true on DOWN claims the gesture, so the MOVE and UP events arrive here.
			return true;
		case MotionEvent.ACTION_MOVE:
			// Truncates to whole rows. With a row height of 57, lastY 500 and y 380, 120 / 57
			// gives 2 steps. Dragging upward moves to later items.
			int steps = (int) ((lastY - event.getY()) / itemHeight());
			if (steps != 0) {
				// Advances lastY by exactly the rows used, so the 6 px remainder carries into the
				// next move.
				lastY -= steps * itemHeight();
				setCurrentItem(currentItem + steps);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// CANCEL is handled too, so listeners get a finish after each start even when the
			// gesture is aborted.
			for (OnWheelScrollListener l : scrollingListeners) {
				l.onScrollingFinished(this);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
