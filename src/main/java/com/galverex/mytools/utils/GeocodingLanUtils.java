/*
 * Maps the context's configured locale to a language code string, returning one of five specific
 * codes or "en" for anything else.
 */
package com.galverex.mytools.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

public class GeocodingLanUtils {
    public static String GetLanFromLocale(Context mContext) {
        String language = null;

        if (TextUtils.isEmpty(language)) {
            Locale mLocale = mContext.getResources().getConfiguration().locale;
            // equals needs an exact match of language, country and the rest, so plain German "de"
            // without a country returns "en".
            if (mLocale.equals(Locale.TRADITIONAL_CHINESE)) {
                language = "zh-TW";
            } else if (mLocale.equals(Locale.SIMPLIFIED_CHINESE)) {
                language = "zh-CN";
            } else if (mLocale.equals(new Locale("nl", "NL"))) {
                language = "nl_NL";
            } else if (mLocale.equals(Locale.GERMANY)) {
                language = "de_DE";
            } else if (mLocale.equals(Locale.FRANCE)) {
                language = "fr-FR";
            } else {
                language = "en";
            }
        }
        return language;
    }
}
