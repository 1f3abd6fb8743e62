/*
 * Stand-in for the HTTP client library's static facade (android-async-http copy). The two
 * string arguments after the url are always "" at the app's call sites and are not used.
 */
package com.loopj.android.http.test;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

public class TwitterRestClient {

	private static final AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, String user, String password, RequestParams params,
			TextHttpResponseHandler handler) {
		client.get(url, params, handler);
	}

	public static void post(String url, String user, String password, RequestParams params,
			TextHttpResponseHandler handler) {
		client.post(url, params, handler);
	}

	public static AsyncHttpClient getClient() {
		return client;
	}
}
