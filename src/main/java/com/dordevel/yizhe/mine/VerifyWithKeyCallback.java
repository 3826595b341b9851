/*
 * Handles the reply in the same way as VerifyCallback, but each outcome goes to onUploadResult
 * with the key given at construction. A non-blank data.url is passed on as success. Every other
 * outcome passes false with an empty url. Only the onFailure paths and a ret other than 1 also
 * toast a retry message.
 */
package com.dordevel.yizhe.mine;

import android.util.Log;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import com.dordevel.yizhe.util.DateTimeUtils;
import com.dordevel.yizhe.util.http.AuthJsonHandler;
import com.dordevel.yizhe.widget.ToastUtil;

class VerifyWithKeyCallback extends AuthJsonHandler {
	final RequestAuthenticationActivity activity;
	/**
	 * Echoed back unchanged in every onUploadResult call this handler makes.
	 */
	private final String key;
	
	VerifyWithKeyCallback(final RequestAuthenticationActivity activity, String key) {
		this.activity = activity;
		this.key = key;
	}

	private void showFailure() {
		activity.onUploadResult(false, key, "");
		
		ToastUtil.show(activity, "验证失败，请重新输入");

		Log.e(RequestAuthenticationActivity.TAG, "getToken() failed.");

	}

	@Override
	public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
		showFailure();
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, Throwable arg2, JSONArray arg3) {
		showFailure();
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, Throwable arg2, JSONObject arg3) {
		showFailure();
	}

	@Override
	public void onFinish() {
		Log.i(RequestAuthenticationActivity.TAG, "onFinish");
	}


	@Override
	public void onSuccess(int arg0, JSONObject arg1) {
		// A missing ret counts as 1 and proceeds; any other value toasts a failure.
		int ret = arg1.optInt("ret", 1);

		if(ret != 1) {
			Log.e(RequestAuthenticationActivity.TAG, "openid or access_token or refresh_token is null");
			showFailure();
			
		} else {
			try{
				// getJSONObject throws when data is absent or not an object, so control goes to
				// the catch and then to the failed result below.
				JSONObject data = arg1.getJSONObject("data");
				if(data != null) {
					String url = data.optString("url", "");
					
					if(!DateTimeUtils.isBlank(url)) {
						activity.onUploadResult(true, key, url);
						return;
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			activity.onUploadResult(false, key, "");
		}
	}
}
