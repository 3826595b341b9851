/*
 * Handles the reply to the user-info request started by TokenFetcher. A response whose ret is 1 is
 * parsed into a UserInfo, stamped with the app version and set on the shared profile, and
 * TokenManager then saves. The uid and chat password go to whichever LoginActivity or
 * SplashActivity issued the request, and the app is restarted. Every failure callback and every
 * ret other than 1 ends in onVerifyFailed.
 */
package com.dordevel.yizhe.login;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.easemob.chatui.activity.LoginActivity;
import com.dordevel.yizhe.launch.SplashActivity;
import com.dordevel.yizhe.login.nav.TokenManager;
import com.dordevel.yizhe.util.AppRestarter;
import com.dordevel.yizhe.util.AppUtils;
import com.dordevel.yizhe.util.http.AuthJsonHandler;
import com.dordevel.yizhe.widget.ToastUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class TokenCallbackHandler extends AuthJsonHandler {
	final TokenFetcher fetcher;
    private final Context context;

	TokenCallbackHandler(TokenFetcher fetcher, Context context) {
		this.fetcher = fetcher;
        this.context = context;
	}

    private void onVerifyFailed() {
        ToastUtil.show(this.context, "验证失败，请重新输入");

        // The context must be an Activity, or this cast throws; only a SplashActivity is told
        // about the failure.
        Activity act = (Activity)context;
        if(act instanceof SplashActivity) {
            SplashActivity sa = (SplashActivity) act;
            sa.onLoginChecked(false, null, null);
        }
        Log.e(TokenFetcher.TAG, "getToken() failed.");
    }

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
        onVerifyFailed();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONArray errorResponse) {
        onVerifyFailed();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
        onVerifyFailed();
	}

	@Override
	public void onFinish() {
        Log.i(TokenFetcher.TAG, "onFinish");

	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		// A response without "ret" defaults to 1 and is treated as success; for example, {"ret":0}
		// fails.
		int ret_code = response.optInt("ret",1);//错误码不为1 处理异常逻辑
		if(ret_code != 1) {
            Log.e(TokenFetcher.TAG, "openid or access_token or refresh_token is null");
            onVerifyFailed();
		}
		else{
			//更新基本用户信息
			UserInfo headInfo = UserProfile.parseUserInfo(response);
			if(headInfo != null){
				UserProfile curUser = LoginManager.getUserProfile();
				headInfo.setApk_version(AppUtils.getVersionName(this.context));
				// The profile receives the new info before TokenManager.save and before the
				// activity callbacks run.
				curUser.setUserInfo(headInfo);
                TokenManager.save(this.context);
                Activity act = (Activity)this.context;
				if(act instanceof LoginActivity) {
					LoginActivity la = (LoginActivity)act;
					la.loginEasemob(headInfo.get_uid(), headInfo.get_hxpasswd());
				}
                if(act instanceof SplashActivity) {
                    SplashActivity sa = (SplashActivity)act;
                    sa.onLoginChecked(true, headInfo.get_uid(), headInfo.get_hxpasswd());
                }
                // The restart happens after the activity callback, whichever activity type made
                // the request.
                AppRestarter.restart(DemoApplication.getInstance().getApplicationContext(), true);
			}
			else {
				onVerifyFailed();
			}


		}
	}


}
