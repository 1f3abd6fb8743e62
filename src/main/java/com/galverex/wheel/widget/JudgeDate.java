/*
 * Reports whether text parses under a SimpleDateFormat pattern with strict field checks.
 */
package com.galverex.wheel.widget;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 判断文字是否符合日期格式
 */
public class JudgeDate {

	public static boolean isDate(String date, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		// Non-lenient, so "2023-02-30" fails instead of rolling over into March.
		format.setLenient(false);
		try {
			format.parse(date);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
