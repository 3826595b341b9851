/*
 * Handles JSON responses by checking the "ret" code before passing the body to subclasses, which
 * override onAuthFailed and the two-argument onSuccess.
 */
package com.dordevel.yizhe.util.http;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.login.UserProfile;
import com.dordevel.yizhe.login.nav.LoginToken;

import org.apache.http.Header;
import org.json.JSONObject;

public class AuthJsonHandler extends JsonHttpResponseHandler {


	private static final String TAG = "MyJsonHttpResponseHandler";
	private boolean isPost = false;
	private String url;
	private int mRefreshTime = 0;

	public void onAuthFailed() {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response){
		
		// A missing "ret" reads as -10000, which matches no branch. A null response throws here.
		int ret = response.optInt("ret", -10000);

        Log.d("test4124", " fuck here -----------statusCode:" + "--" + statusCode +"   ret:" + ret + " json data:" + response);

		// For code 12 the stored token is refreshed, and processing then continues.
		if (12 == ret){

			LoginToken mToken = LoginManager.getUserProfile().getAuthToken();
            Log.d("test4124", " http result ==== 12");
			mToken.refresh(null, true);
		}

		// For these codes the login flag is cleared once and onAuthFailed runs. If the flag is
		// already false, the method returns early and the two-argument onSuccess is never called.
		if (-1 == ret || -19 == ret || -20 == ret || -15 == ret || -18 == ret) {

			UserProfile mUserProfile = LoginManager.getUserProfile();
			if(!mUserProfile.getLoginFlag()){

				return;
			}
			mUserProfile.setLoginFlag(false);
			String mToastMsg =  response.optString("msg", "用户被封停");

			if (-18 == ret) {

				JSONObject data = response.optJSONObject("data");

				if (data != null) {

					String url = data.optString("url", "");
					String uid = data.optString("uid", "");
					String info = data.optString("info", "");


				}
			}
			onAuthFailed();
		}

		onSuccess(statusCode, response);
	}

	public void onSuccess(int statusCode, JSONObject response){}

	@Override
	public void onFailure(int statusCode, Header[] headers,
						  String responseString, Throwable throwable) {

        super.onFailure(statusCode, headers, responseString, throwable);
	}
}
