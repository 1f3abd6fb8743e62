/*
 * Turns a date into a localized weekday name by reading the day of week from a Calendar and
 * mapping it to a string resource.
 */
package com.galverex.mytools.utils;

import android.content.Context;

import com.prinotro.www.R;

import java.util.Calendar;
import java.util.Date;

public class AppUtils {
    public static String getWeekDesc(Context context, Date logDate) {
        String weekDesc = null;
        // A null date yields null rather than a name.
        if (logDate == null)
            return weekDesc;
        // Calendar.getInstance uses the default time zone, so a date near midnight can map to a
        // different weekday depending on the device zone.
        Calendar cal = Calendar.getInstance();
        cal.setTime(logDate);
        int nWeekDay = cal.get(Calendar.DAY_OF_WEEK);
        if (nWeekDay == Calendar.SUNDAY) {
            weekDesc = context.getString(R.string.lc_str_sunday);
        } else if (nWeekDay == Calendar.MONDAY) {
            weekDesc = context.getString(R.string.lc_str_monday);
        } else if (nWeekDay == Calendar.TUESDAY) {
            weekDesc = context.getString(R.string.lc_str_tuesday);
        } else if (nWeekDay == Calendar.WEDNESDAY) {
            weekDesc = context.getString(R.string.lc_str_wednesday);
        } else if (nWeekDay == Calendar.THURSDAY) {
            weekDesc = context.getString(R.string.lc_str_thursday);
        } else if (nWeekDay == Calendar.FRIDAY) {
            weekDesc = context.getString(R.string.lc_str_friday);
        } else if (nWeekDay == Calendar.SATURDAY) {
            weekDesc = context.getString(R.string.lc_str_saturday);
        } else {
            // Any value outside the seven weekday constants falls back to the Monday string.
            weekDesc = context.getString(R.string.lc_str_monday);
        }
        return weekDesc;
    }
}
