/*
 * Stand-in for the country-code picker module (not served here): the countries and their
 * calling codes come from libphonenumber, the names from the phone's locale.
 */
package com.ec.module.countrycodemodule.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import com.ec.module.countrycodemodule.entity.CountryCode;

import java.util.List;

/** The rows of the country list: name and calling code. */
public class CountryCodeAdapter extends ArrayAdapter<CountryCode> {

	public interface OnItemClickListener {
		void onItemClick(View view, CountryCode countryCode, int position);
	}

	public CountryCodeAdapter(Context context, List<CountryCode> countries) {
		super(context, android.R.layout.simple_list_item_1, countries);
	}
}
