/*
 * Looks up the calling code for the country of the device locale on a background thread, then
 * writes it into a text view with a plus sign in front.
 */
package com.prinotro.www.threading;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

/**
 * 在后台查出手机所在国家的电话区号, 写入区号框 ("+86")
 */
public class RequestCountryAsync extends AsyncTask<Void, Void, Integer> {

	private final String country;
	private final TextView areaCodeView;

	public RequestCountryAsync(Context context, TextView areaCodeView) {
		// The country is read in the constructor on the calling thread, so the region used is the
		// one in force when the task is created.
		this.country = context.getResources().getConfiguration().locale.getCountry();
		this.areaCodeView = areaCodeView;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		// libphonenumber returns 0 for an unknown or empty region; for "US" it returns 1.
		return PhoneNumberUtil.getInstance().getCountryCodeForRegion(country);
	}

	@Override
	protected void onPostExecute(Integer code) {
		// A code of 0 leaves whatever the view already shows.
		if (code != null && code != 0) {
			areaCodeView.setText("+" + code);
		}
	}
}
