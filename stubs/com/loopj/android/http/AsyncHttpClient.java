/*
 * Stand-in for the HTTP client library's client (android-async-http copy). The transfer is
 * done by okhttp; the handler's callbacks are posted to the main thread.
 */
package com.loopj.android.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import constant.Constants;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AsyncHttpClient {

	private final OkHttpClient client = new OkHttpClient.Builder()
			.connectTimeout(Constants.TIME_OUT, TimeUnit.MILLISECONDS)
			.readTimeout(Constants.TIME_OUT, TimeUnit.MILLISECONDS)
			.build();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public void get(String url, RequestParams params, TextHttpResponseHandler handler) {
		HttpUrl parsed = HttpUrl.parse(url);
		if (parsed == null) {
			fail(handler, new IOException("bad url: " + url));
			return;
		}
		HttpUrl.Builder builder = parsed.newBuilder();
		if (params != null) {
			for (String[] entry : params.entries) {
				builder.addQueryParameter(entry[0], entry[1]);
			}
		}
		send(new Request.Builder().url(builder.build()).get().build(), handler);
	}

	public void post(String url, RequestParams params, TextHttpResponseHandler handler) {
		FormBody.Builder body = new FormBody.Builder();
		if (params != null) {
			for (String[] entry : params.entries) {
				body.add(entry[0], entry[1]);
			}
		}
		Request request;
		try {
			request = new Request.Builder().url(url).post(body.build()).build();
		} catch (IllegalArgumentException e) {
			fail(handler, new IOException("bad url: " + url, e));
			return;
		}
		send(request, handler);
	}

	/**
	 * The flag is ignored: okhttp cancels every queued and running call, whereas the library
	 * interrupts running requests only when it is true.
	 */
	public void cancelAllRequests(boolean mayInterruptIfRunning) {
		client.dispatcher().cancelAll();
	}

	private void send(Request request, final TextHttpResponseHandler handler) {
		handler.onStart();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				fail(handler, e);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				final int status = response.code();
				final Header[] headers = new Header[response.headers().size()];
				for (int i = 0; i < headers.length; i++) {
					headers[i] = new Header(response.headers().name(i), response.headers().value(i));
				}
				final String body;
				try {
					body = response.body().string();
				} catch (IOException e) {
					fail(handler, e);
					return;
				} finally {
					response.close();
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (status >= 200 && status < 300) {
							handler.onSuccess(status, headers, body);
						} else {
							handler.onFailure(status, headers, body,
									new IOException("HTTP " + status));
						}
						handler.onFinish();
					}
				});
			}
		});
	}

	private void fail(final TextHttpResponseHandler handler, final Throwable error) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// Status 0 as in the library, but an empty header array where the library passes
				// null.
				handler.onFailure(0, new Header[0], null, error);
				handler.onFinish();
			}
		});
	}
}
