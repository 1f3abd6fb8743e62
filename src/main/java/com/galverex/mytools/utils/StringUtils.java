/*
 * Small string helpers for blank checks, display width in Chinese characters, and trimmed input
 * values.
 */
package com.galverex.mytools.utils;

import com.galverex.wheel.widget.MonthWheelAdapter;

/**
 * 字符串工具
 */
public class StringUtils {

	public static boolean isBlank(String s) {
		// "   " counts as blank, the same as null and "".
		return s == null || s.trim().length() == 0;
	}

	/**
	 * 以汉字为单位的长度: 一个汉字 (宽字符) 算1, 其它字符算半个, 向上取整
	 */
	public static int lenWithChinese(String s) {
		// Rounds up: a count of 5 from getStrLength gives 3.
		return (MonthWheelAdapter.getStrLength(s) + 1) / 2;
	}

	/**
	 * 输入框的文本去掉首尾空白后作为请求参数
	 */
	public static String getStringValue(String s) {
		return s == null ? "" : s.trim();
	}
}
