/*
 * Stand-in for the HTTP client library's request parameters (android-async-http copy):
 * text parameters in the order they were added.
 */
package com.loopj.android.http;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	final List<String[]> entries = new ArrayList<String[]>();

	public void add(String key, String value) {
		// A null value is sent as empty here; the library drops the pair.
		entries.add(new String[] { key, value == null ? "" : value });
	}
}
