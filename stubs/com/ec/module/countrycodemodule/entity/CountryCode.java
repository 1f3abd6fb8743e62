/*
 * Stand-in for the country-code picker module (not served here): the countries and their
 * calling codes come from libphonenumber, the names from the phone's locale.
 */
package com.ec.module.countrycodemodule.entity;

public class CountryCode {

	private final String countryName;
	private final String phoneCode;

	public CountryCode(String countryName, String phoneCode) {
		this.countryName = countryName;
		this.phoneCode = phoneCode;
	}

	public String getCountryName() {
		return countryName;
	}

	/** The calling code without "+". */
	public String getPhoneCode() {
		return phoneCode;
	}

	@Override
	public String toString() {
		return countryName + " (+" + phoneCode + ")";
	}
}
