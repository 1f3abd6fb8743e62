/*
 * Stand-in for the country-code picker module (not served here): the countries and their
 * calling codes come from libphonenumber, the names from the phone's locale.
 */
package com.ec.module.countrycodemodule;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ec.module.countrycodemodule.adapter.CountryCodeAdapter;
import com.ec.module.countrycodemodule.utils.CountryUtils;

/** The country list screen part: a list whose row click hands the country to the app. */
public class CountryComponent {

	private final ListView listView;
	private final CountryCodeAdapter adapter;

	public CountryComponent(Activity activity) {
		listView = new ListView(activity);
		adapter = new CountryCodeAdapter(activity, CountryUtils.getCountries(activity));
		listView.setAdapter(adapter);
	}

	public View getRootView() {
		return listView;
	}

	public void setOnItemClickListener(final CountryCodeAdapter.OnItemClickListener l) {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				l.onItemClick(view, adapter.getItem(position), position);
			}
		});
	}
}
