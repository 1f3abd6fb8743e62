/*
 * Callback pair fired when a wheel view starts and finishes scrolling.
 */
package com.galverex.wheel.widget;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);
    void onScrollingFinished(WheelView wheel);
}
