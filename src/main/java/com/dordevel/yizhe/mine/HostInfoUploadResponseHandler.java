/*
 * Handles the reply to a request that changes the user's head value for HostInfoActivity. Every
 * failure callback, and any ret other than 1, shows a retry toast, logs an error and dismisses the
 * activity's loadingDialog4. On success, the dialog is dismissed. If the activity holds user info,
 * the head given to the constructor is written into it, put into UserInfoCache and saved, copied
 * into the LoginManager profile and persisted through TokenManager.
 */
package com.dordevel.yizhe.mine;

import android.util.Log;

import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.login.UserProfile;
import com.dordevel.yizhe.login.nav.TokenManager;
import com.dordevel.yizhe.util.UserInfoCache;
import com.dordevel.yizhe.util.http.AuthJsonHandler;
import com.dordevel.yizhe.widget.ToastUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class HostInfoUploadResponseHandler extends AuthJsonHandler {
    final HostInfoActivity activity;
    /**
     * The head value is applied to the user info only after the server answers with ret 1.
     */
    private final String head;

    HostInfoUploadResponseHandler(HostInfoActivity hostInfoActivity, String head) {
        this.activity = hostInfoActivity;
        this.head = head;
    }

    private void showUploadError() {
        ToastUtil.show(activity, "上传失败，请稍后重试");
        Log.e(HostInfoActivity.TAG, "getToken() failed.");
        // Setting the field to null after dismissal lets a later callback skip the dismiss, since
        // the field is checked for null first.
        if (activity.loadingDialog4 != null) {
            activity.loadingDialog4.dismiss();
            activity.loadingDialog4 = null;
        }
    }
    
    @Override
    public void onFailure(int statusCode, Header[] headers,
            String responseString, Throwable throwable) {
        showUploadError();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
            Throwable throwable, JSONArray errorResponse) {
        showUploadError();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
            Throwable throwable, JSONObject errorResponse) {
        showUploadError();
    }

    @Override
    public void onFinish() {
        Log.i(HostInfoActivity.TAG, "onFinish");
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        // A missing "ret" key defaults to 1, the success value.
        int ret = response.optInt("ret", 1);
        if (ret != 1) { // fail
            Log.e(HostInfoActivity.TAG, "openid or access_token or refresh_token is null");
            showUploadError();
        } else { // success
            if (activity.loadingDialog4 != null) {
                activity.loadingDialog4.dismiss();
                activity.loadingDialog4 = null;
            }
            // If the activity holds no user info, a success only closes the dialog and nothing is
            // stored.
            if (activity.userInfo != null) {
                activity.userInfo.set_head(head);
                UserInfoCache.getInstance().putLoginUser(activity.userInfo);
                UserInfoCache.getInstance().save();
                UserProfile profile = LoginManager.getUserProfile();
                profile.setUserInfo(activity.userInfo);
                TokenManager.save(activity);
            }
        }
    }
}
