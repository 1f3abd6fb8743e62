/*
 * Supplies wheel items as strings by index, with item count and widest text.
 */
package com.galverex.wheel.widget;

public interface WheelAdapter {

    public String getItem(int index);

    public int getItemsCount();
    
    /**
     * return 文本最大宽度
     */
    public int getMaximumLength();
}
