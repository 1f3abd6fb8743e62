/*
 * Checks that WheelDate clamps the day to the length of the chosen month and formats its text with
 * or without the time.
 */
package com.galverex.wheel.widget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WheelDateTest {

	@Test
	public void dayWheelFollowsTheMonthAndLeapYears() {
		WheelDate wheel = new WheelDate(RuntimeEnvironment.getApplication(), null);
		// The false flag leaves out the time, so getTime gives only yyyy-MM-dd.
		wheel.initDateTimePicker(2024, 2, 29, 0, 0, false);
		assertEquals("2024-02-29", wheel.getTime());

		// the same day in a year that is not leap stops at the 28th
		wheel.initDateTimePicker(2023, 2, 29, 0, 0, false);
		assertEquals("2023-02-28", wheel.getTime());
		// 1900 is divisible by 100 but not by 400, so it is not a leap year; 2000 is divisible by
		// 400, so it is.
		wheel.initDateTimePicker(1900, 2, 29, 0, 0, false);
		assertEquals("1900-02-28", wheel.getTime());
		wheel.initDateTimePicker(2000, 2, 29, 0, 0, false);
		assertEquals("2000-02-29", wheel.getTime());
		// April has 30 days, so a requested 31 becomes 30.
		wheel.initDateTimePicker(2026, 4, 31, 0, 0, false);
		assertEquals("2026-04-30", wheel.getTime());

		// With true, the hour and minute are added with zero padding, so 8 and 5 become 08:05.
		wheel.initDateTimePicker(2026, 12, 31, 8, 5, true);
		assertEquals("2026-12-31 08:05", wheel.getTime());
	}
}
