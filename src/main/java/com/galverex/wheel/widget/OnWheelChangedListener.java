/*
 * Callback receiving a wheel view with its old and new values.
 */
package com.galverex.wheel.widget;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
