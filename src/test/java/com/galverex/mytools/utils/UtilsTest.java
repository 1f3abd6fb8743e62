/*
 * Plain checks of the distance, coordinate conversion, name length and date parsing helpers, run
 * without Android.
 */
package com.galverex.mytools.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;

public class UtilsTest {

	@Test
	public void distanceIsInMetresWithLongitudeFirst() {
		// one degree of latitude is about 111.3 km; one of longitude at 60° half of that
		assertEquals(111319, CommonUtils.GetDistance(114.0, 22.0, 114.0, 23.0), 200);
		// Longitude comes first: these points differ by one degree of longitude at latitude 60,
		// which is half the length of a degree of latitude, and 200 m is the error allowed.
		assertEquals(55660, CommonUtils.GetDistance(10.0, 60.0, 11.0, 60.0), 200);
		// Identical points must give 0, within floating-point error.
		assertEquals(0, CommonUtils.GetDistance(114.05, 22.54, 114.05, 22.54), 1e-6);
	}

	@Test
	public void baiduConversionGoesBothWays() {
		// This helper takes latitude first, unlike GetDistance.
		double[] bd = MapConvertUtils.wgs84ToBd09(22.5431, 114.0579);
		// Baidu's map lies some hundreds of metres north-east of GPS in China
		assertTrue(bd[0] > 22.5431 && bd[1] > 114.0579);
		double[] back = MapConvertUtils.bd09ToWgs84(bd[0], bd[1]);
		// 1e-6 degrees is about 0.1 m, so the reverse conversion must undo the forward one almost
		// exactly.
		assertEquals(22.5431, back[0], 1e-6);
		assertEquals(114.0579, back[1], 1e-6);
	}

	@Test
	public void nameLengthCountsChineseAsOneAndOthersAsHalf() {
		// Characters that aren't Chinese count as half, and a half is rounded up: 20 letters give
		// 10, and 21 give 11.
		assertEquals(10, StringUtils.lenWithChinese("abcdefghijklmnopqrst"));
		assertEquals(11, StringUtils.lenWithChinese("abcdefghijklmnopqrstu"));
		assertEquals(10, StringUtils.lenWithChinese("一二三四五六七八九十"));
		// One Chinese character plus one letter makes 1.5, which is rounded up to 2.
		assertEquals(2, StringUtils.lenWithChinese("小a"));
		// isBlank treats text made only of spaces as blank.
		assertTrue(StringUtils.isBlank("  "));
	}

	@Test
	public void wheelTextBecomesADate() throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		assertEquals(f.parse("2024-02-29 08:05"), DateUtil.getDateFromString("2024-02-29 08:05"));
		// A date with no time parses to midnight at the start of that day.
		assertEquals(f.parse("2024-02-29 00:00"), DateUtil.getDateFromString("2024-02-29"));
		// 2023 is not a leap year, so 29 February is rejected with null rather than rolled over
		// into March.
		assertNull(DateUtil.getDateFromString("2023-02-29"));
		assertNull(DateUtil.getDateFromString("tomorrow"));
	}
}
