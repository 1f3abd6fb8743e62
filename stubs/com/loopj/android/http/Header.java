/*
 * Stand-in for the HTTP client library's own response header type (a modified copy of
 * android-async-http that can't be had here). Only the name and value of a header.
 */
package com.loopj.android.http;

public class Header {

	final String name;
	final String value;

	public Header(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
