/*
 * Null-safe helpers that replace a null Long or Double with zero.
 */
package com.galverex.mytools.utils;

public class DataTypeUtils {
    /**
     * 获得一个无公害的Long来参与运算
     */
    public static Long getLongData(Long lValue) {
        // So getLongData(null) returns 0L; non-null values pass through unchanged.
        if (lValue == null) {
            lValue = 0L;
        }
        return lValue;
    }

    public static Double getDoubleData(Double dValue) {
        if (dValue == null) {
            dValue = 0.0;
        }
        return dValue;
    }
}
