package com.galverex.mytools.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

	/**
	 * 把 "yyyy-MM-dd HH:mm" 或 "yyyy-MM-dd" 格式的文字 (WheelDate.getTime) 转成日期, 格式不对时返回 null
	 */
	public static Date getDateFromString(String s) {
		if (s == null) {
			return null;
		}
		// The longer pattern must come first: parse ignores trailing text, so "yyyy-MM-dd" would
		// accept a date-time and drop the time.
		String[] patterns = { "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };
		for (String pattern : patterns) {
			try {
				SimpleDateFormat format = new SimpleDateFormat(pattern);
				// Non-lenient, so "2023-02-30" is rejected instead of rolling into March.
				format.setLenient(false);
				return format.parse(s.trim());
			} catch (ParseException e) {
				// 试下一个格式
			}
		}
		return null;
	}
}
