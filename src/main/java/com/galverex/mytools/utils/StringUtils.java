package com.galverex.mytools.utils;

/**
 * 字符串工具
 */
public class StringUtils {

	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	/**
	 * 以汉字为单位的长度: 一个汉字算1, 其它字符算半个, 向上取整
	 */
	public static int lenWithChinese(String s) {
		int half = 0;
		for (int i = 0; i < s.length(); i++) {
			half += Character.UnicodeScript.of(s.codePointAt(i)) == Character.UnicodeScript.HAN ? 2 : 1;
		}
		return (half + 1) / 2;
	}

	/**
	 * 输入框的文本去掉首尾空白后作为请求参数
	 */
	public static String getStringValue(String s) {
		return s == null ? "" : s.trim();
	}
}
