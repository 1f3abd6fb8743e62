package com.galverex.mytools.universaloader.core.assist;

/**
 * Defines possible image scale types.
 */
public enum ImageScaleType {
    /**
     * 2次方缩放
     */
	POWER_OF_2,
	/**
	 * 图片是按照准确的宽度进行缩放的
	 */
    EXACT
}
