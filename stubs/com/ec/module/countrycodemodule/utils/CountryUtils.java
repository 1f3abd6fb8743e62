/*
 * Stand-in for the country-code picker module (not served here): the countries and their
 * calling codes come from libphonenumber, the names from the phone's locale.
 */
package com.ec.module.countrycodemodule.utils;

import android.content.Context;

import com.ec.module.countrycodemodule.entity.CountryCode;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class CountryUtils {

	/** The country of an ISO 3166 region code, or null for a region without a calling code. */
	public static CountryCode getCountry(Context context, String iso) {
		String region = iso.toUpperCase(Locale.US);
		int code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(region);
		if (code == 0) {
			return null;
		}
		return new CountryCode(new Locale("", region).getDisplayCountry(), String.valueOf(code));
	}

	/** Every country with a calling code, by name. */
	public static List<CountryCode> getCountries(Context context) {
		List<CountryCode> list = new ArrayList<CountryCode>();
		for (String region : PhoneNumberUtil.getInstance().getSupportedRegions()) {
			list.add(getCountry(context, region));
		}
		Collections.sort(list, new Comparator<CountryCode>() {
			@Override
			public int compare(CountryCode a, CountryCode b) {
				return a.getCountryName().compareTo(b.getCountryName());
			}
		});
		return list;
	}
}
