/*
 * Receives the asynchronous result of AddSnapshotRequest and routes it back through owner. Each
 * onFailure variant and onSuccess goes to owner.handler when that is non-null. Otherwise failures
 * are only logged, and a success is checked by its ret value before owner.parseSnapshot runs.
 */
package com.dordevel.yizhe.util.http.request;

import android.util.Log;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class AddSnapshotResponseHandler extends com.dordevel.yizhe.util.http.AuthJsonHandler {

    /**
     * These are the headers that were sent with the request, not the response's. onSuccess passes
     * them on because its own signature carries none.
     */
    private final Header[] headers;
    final AddSnapshotRequest owner;

    AddSnapshotResponseHandler(AddSnapshotRequest _this, Header[] headers) {
        super();
        this.owner = _this;
        this.headers = headers;
    }

    private void logFailure() {
        Log.e(AddSnapshotRequest.tag, "getToken() failed.");
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        if (owner.handler != null) {
            owner.handler.onFailure(statusCode, headers, responseString, throwable);
        } else
            logFailure();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        if (owner.handler != null) {
            owner.handler.onFailure(statusCode, headers, throwable, errorResponse);
        } else
            logFailure();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        if (owner.handler != null) {
            owner.handler.onFailure(statusCode, headers, throwable, errorResponse);
        } else
            logFailure();
    }

    @Override
    public void onFinish() {
        // onFinish is only logged and never forwarded, so a delegate handler gets no finish
        // callback from here.
        Log.i(AddSnapshotRequest.tag, "onFinish");
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        Log.i(AddSnapshotRequest.tag, "onSuccess:" + response.toString());

        if (owner.handler != null) {
            owner.handler.onSuccess(statusCode, headers, response);
        } else {
            // A missing ret counts as 1, so {} takes the parse branch while {"ret":0} is logged as
            // a failure.
            int ret = response.optInt("ret", 1);

            if (ret != 1) {
                Log.e(AddSnapshotRequest.tag, "openid or access_token or refresh_token is null");
                logFailure();
            } else {
                owner.parseSnapshot(response);
            }
        }

    }
}
