/*
 * Loads a user's info for HostInfoActivity. On success, it parses the response into the activity's
 * userInfo field and asks the activity to refresh its display. Every failure callback, and any ret
 * other than 1, shows a "user not found" toast using the application context from DemoApplication
 * rather than the activity. Exceptions while reading the data are only printed.
 */
package com.dordevel.yizhe.mine;

import android.content.Context;
import android.util.Log;

import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.util.http.AuthJsonHandler;
import com.dordevel.yizhe.util.http.request.UserInfoLoader;
import com.dordevel.yizhe.widget.ToastUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class HostInfoUserLookupResponseHandler extends AuthJsonHandler {
    final HostInfoActivity activity;

    HostInfoUserLookupResponseHandler(HostInfoActivity hostInfoActivity) {
        this.activity = hostInfoActivity;
    }
    
    private void showUserNotFound() {
        Context context = DemoApplication.getInstance().getApplicationContext();
        ToastUtil.show(context, "找不到此用户");
    }
    
    @Override
    public void onFailure(int statusCode, Header[] headers,
            String responseString, Throwable throwable) {
        showUserNotFound();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
            Throwable throwable, JSONArray errorResponse) {
        showUserNotFound();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
            Throwable throwable, JSONObject errorResponse) {
        showUserNotFound();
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
            showUserNotFound();
        } else { // success
            try {
                // getJSONObject throws when "data" is absent or is not an object; that case is
                // only printed, and no toast is shown.
                JSONObject data = response.getJSONObject("data");
                if (data != null) {
                    activity.userInfo = UserInfoLoader.parseUserInfo(response);
                }
                // A null parse result sets the field to null and skips the refresh.
                if (activity.userInfo != null) {
                    activity.refreshUserInfo();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
