package com.dordevel.yizhe.util.http;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

/**
 * Retries a failed request up to maxRetries times, pausing retrySleepMillis before each try. An
 * unknown host, a TLS failure or a timeout is not retried: trying again would fail the same way.
 */
public class RequestRetryHandler implements HttpRequestRetryHandler {

	private final int maxRetries;
	private final int retrySleepMillis;

	public RequestRetryHandler(int maxRetries, int retrySleepMillis) {
		this.maxRetries = maxRetries;
		this.retrySleepMillis = retrySleepMillis;
	}

	@Override
	public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
		if (executionCount > maxRetries)
			return false;
		if (exception instanceof UnknownHostException || exception instanceof SSLException
				|| exception instanceof InterruptedIOException)
			return false;
		SystemClock.sleep(retrySleepMillis);
		return true;
	}
}
