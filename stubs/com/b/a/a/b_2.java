// Stand-in for an obfuscated class of the loopj async-http library: its AsyncHttpClient, under the
// short name a for each setter and sender the app calls.
package com.b.a.a;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.Header;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ssl.SSLSocketFactory;

public class b_2 extends AsyncHttpClient {

	public void a(int timeout) {
		setTimeout(timeout);
	}

	public void a(String header, String value) {
		addHeader(header, value);
	}

	public void a(String userAgent) {
		setUserAgent(userAgent);
	}

	public HttpClient a() {
		return getHttpClient();
	}

	public void a(SSLSocketFactory factory) {
		setSSLSocketFactory(factory);
	}

	public void a(boolean enabled) {
		setURLEncodingEnabled(enabled);
	}

	public void a(String url, ag params, ResponseHandlerInterface handler) {
		get(url, params, handler);
	}

	public void a(Context context, String url, Header[] headers, ag params, ResponseHandlerInterface handler) {
		get(context, url, headers, params, handler);
	}

	public void a(Context context, String url, Header[] headers, ag params, String contentType, ResponseHandlerInterface handler) {
		post(context, url, headers, params, contentType, handler);
	}
}
