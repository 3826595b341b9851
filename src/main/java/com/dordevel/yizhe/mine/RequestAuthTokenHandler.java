/*
 * Handles the server reply for one local path given at construction, and reports the outcome to
 * RequestAuthenticationActivity through onUploadResult. A reply with "ret" 1 and a non-blank "url"
 * inside "data" reports success with that url. Every other outcome, HTTP failures included,
 * reports failure with an empty url. Failures that go through handleTokenFailure also show a
 * toast, while a success reply that lacks the url reports failure without one.
 */
package com.dordevel.yizhe.mine;

import android.util.Log;

import com.dordevel.yizhe.util.DateTimeUtils;
import com.dordevel.yizhe.util.http.AuthJsonHandler;
import com.dordevel.yizhe.widget.ToastUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class RequestAuthTokenHandler extends AuthJsonHandler {

    final RequestAuthenticationActivity activity;
    /**
     * The path is passed back with every result, so the activity can tell which path each result
     * belongs to.
     */
    private final String path;
    RequestAuthTokenHandler(RequestAuthenticationActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
    	// In this reply "ret" 1 means success, and a missing field also counts as success.
    	int code = response.optInt("ret", 1);
    	if (code != 1){
    		Log.e(RequestAuthenticationActivity.TAG, "openid or access_token or refresh_token is null");
    		handleTokenFailure();
    		return;
    	}
		// A missing or non-object "data" makes getJSONObject throw; the exception is printed and
		// control falls through to the failure report below.
		try {
			JSONObject info = response.getJSONObject("data");
			if (info != null) {
				String tk = info.optString("url", "");
				if (!DateTimeUtils.isBlank(tk)) {
					activity.onUploadResult(true, path, tk);
					return;
				} 
			} 
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		activity.onUploadResult(false, path, "");
    }
    
    private void handleTokenFailure() {
        Log.d("test", " failure  -----");
        activity.onUploadResult(false, path, "");
        ToastUtil.show(activity, "\u9a8c\u8bc1\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
		Log.e(RequestAuthenticationActivity.TAG, "getToken() failed.");
    }

    @Override
    public void onFinish() {
		Log.i(RequestAuthenticationActivity.TAG, "onFinish");
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString,
                          Throwable throwable) {
        handleTokenFailure();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                          JSONArray errorResponse) {
    	handleTokenFailure();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                          JSONObject errorResponse) {
    	handleTokenFailure();
    }

}
