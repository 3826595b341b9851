/*
 * Handles the HTTP reply to the login token request started from LoginActivity. Every failure path
 * leads into showLoginError, which lowers activity.pendingLogins, closes the progress dialog and
 * shows a message. On ret 1 it reads uid, token, refresh token and login type from data and saves
 * them through UserProfile and LoginManager. It then starts a TokenFetcher request and stores the
 * account as the last login phone number.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.login.TokenFetcher;
import com.dordevel.yizhe.login.UserProfile;
import com.dordevel.yizhe.prefs.AppSettings;
import com.dordevel.yizhe.widget.ToastUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

    class TokenResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {

    	final LoginActivity activity;
    	private final String account;

    	TokenResponseHandler(LoginActivity activity, String account) {
    		this.activity = activity;
    		this.account = account;
    	}
        /**
         * A message of exactly "0", as a status code of 0 produces, shows a network prompt and
         * leaves the button untouched. Any other text is toasted if non-empty and logged, and the
         * login button is made clickable again with its normal background.
         */
        private void showLoginError(String errMsg) {
            activity.pendingLogins--;
            activity.progressDialog.dismiss();
            if (errMsg.equals("0")) {
                ToastUtil.show(activity, "请检查网络设置");
            } else {
                if (!TextUtils.isEmpty(errMsg)) {
                    ToastUtil.show(activity, errMsg);
                }

                Log.e(LoginActivity.TAG, "getToken() failed.");
                activity.loginButton.setClickable(true);
                activity.loginButton.setBackgroundResource(R.drawable.login_prompt_button_bg);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {

            // All three failure overloads pass the HTTP status code as text, so what the user sees
            // depends only on that code.
            showLoginError(statusCode + "");
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable error, JSONArray errorResponse) {

            showLoginError(statusCode + "");
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject errorResponse) {

            showLoginError(statusCode + "");
        }

        @Override
        public void onFinish() {
            Log.i(LoginActivity.TAG, "onFinish");

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

            // A missing ret counts as 1, that is, as success.
            int code = response.optInt("ret", 1);
            if (code != 1) {
                Log.e(LoginActivity.TAG, "openid or access_token or refresh_token is null");
                // A non-empty msg goes through showLoginError; without one, the status code is
                // passed instead.
                if(!TextUtils.isEmpty(response.optString("msg"))) {
                    showLoginError(response.optString("msg"));
                }else if(!TextUtils.isEmpty(statusCode+""))
                showLoginError(statusCode+"");
            } else {
                // The counter is lowered here for the success path; showLoginError lowers it on
                // the failure paths.
                activity.pendingLogins--;
                try {
                    // getJSONObject throws when data is missing; that ends in the catch, which
                    // prints it and resets the login screen.
                    JSONObject jo = response.getJSONObject("data");

                    if (jo != null) {

                        String uid = jo.optString("uid", "");
                        String openid = jo.optString("token", "");
                        String rftoken = jo.optString("rftoken", "");
                        String type = jo.optString("logintype", "");

                        LoginManager.getInstance();
                        UserProfile.saveLogin(uid, openid, rftoken, type);
                        LoginManager.getInstance().setRefreshToken(rftoken);

                        TokenFetcher tokenFetcher = new TokenFetcher();
                        tokenFetcher.requestToken(activity);

                        AppSettings.getInstance(null).putString(AppSettings.LOGIN_PHONE_NUM_KEY, account);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // The counter is raised first because showLoginError lowers it again, so it
                    // ends one below its value before this reply, so 1 becomes 0, not -1.
                    activity.pendingLogins++;
                    showLoginError("");
                }
            }
        }
    }
