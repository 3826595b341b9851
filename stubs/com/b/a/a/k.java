// Stand-in for an obfuscated class of the loopj async-http library: its BaseJsonHttpResponseHandler,
// with parseResponse, onSuccess and onFailure under the short name a.
package com.b.a.a;

import com.loopj.android.http.BaseJsonHttpResponseHandler;

import org.apache.http.Header;

public abstract class k<T> extends BaseJsonHttpResponseHandler<T> {

	protected abstract Object a(String rawJsonData, boolean isFailure);

	public abstract void a(int statusCode, Header[] headers, String rawJsonResponse, T response);

	public abstract void a(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, T errorResponse);

	@SuppressWarnings("unchecked")
	@Override
	protected T parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
		return (T) a(rawJsonData, isFailure);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, T response) {
		a(statusCode, headers, rawJsonResponse, response);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, T errorResponse) {
		a(statusCode, headers, throwable, rawJsonData, errorResponse);
	}
}
