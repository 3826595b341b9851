/*
 * Wraps the caller's handler for ApiClient.sendJsonRequest. It measures time from onStart to
 * onFinish and checks the "ret" code of successful responses before forwarding them.
 */
package com.dordevel.yizhe.util.http;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.util.AppRestarter;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Forwards start, finish, success and failure to delegate, which must be non-null.
 */
public class TimedJsonHandler extends JsonHttpResponseHandler{

    /**
     * Set at construction and reset in onStart, so elapsed time counts from the start of the
     * request, not from when the handler was built.
     */
    private long startTime = System.currentTimeMillis();

    private String requestUrl = "";
    private JsonHttpResponseHandler delegate;

    public TimedJsonHandler(String url, JsonHttpResponseHandler jsonHandler){

        this.requestUrl = url;
        this.delegate = jsonHandler;
    }

    @Override
    public void onFinish() {

        long elapsedTime = System.currentTimeMillis() - this.startTime;

        delegate.onFinish();
    }

    @Override
    public void onStart() {

        startTime = System.currentTimeMillis();
        delegate.onStart();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

        // A null JSON body is dropped, and the delegate receives neither onSuccess nor onFailure
        // for it.
        if (response != null) {

            int m_ret_val = response.optInt("ret", -10000);
            // On ret 10 the app is restarted, and the response is still forwarded afterwards.
            if(10 == m_ret_val){

                Log.d("test", " 登录失效，需要重新登录");
                AppRestarter.restart(DemoApplication.getInstance().getApplicationContext());
            }
            delegate.onSuccess(statusCode, headers, response);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

        delegate.onFailure(statusCode, headers, throwable, errorResponse);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {

        delegate.onFailure(statusCode, headers, throwable, errorResponse);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

        delegate.onFailure(statusCode, headers, responseString, throwable);
    }
}
