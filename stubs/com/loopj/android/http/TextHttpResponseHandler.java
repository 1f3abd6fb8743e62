/*
 * Stand-in for the HTTP client library's text response handler (android-async-http copy).
 * AsyncHttpClient calls onStart, then onSuccess for a 2xx status or onFailure for any other
 * status or a network error (body null then), then onFinish, all on the main thread.
 * The callbacks exist in two forms, with this library's Header[] and with
 * org.apache.http.Header[]; the first hands on to the second, so a caller may override either.
 */
package com.loopj.android.http;

import org.apache.http.message.BasicHeader;

public class TextHttpResponseHandler {

	public void onStart() {
	}

	public void onFinish() {
	}

	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		onSuccess(statusCode, toApache(headers), responseString);
	}

	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		onFailure(statusCode, toApache(headers), responseString, throwable);
	}

	public void onSuccess(int statusCode, org.apache.http.Header[] headers, String responseString) {
	}

	public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString,
			Throwable throwable) {
	}

	private static org.apache.http.Header[] toApache(Header[] headers) {
		org.apache.http.Header[] result = new org.apache.http.Header[headers.length];
		for (int i = 0; i < headers.length; i++) {
			result[i] = new BasicHeader(headers[i].name, headers[i].value);
		}
		return result;
	}
}
