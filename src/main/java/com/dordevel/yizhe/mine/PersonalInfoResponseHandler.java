/*
 * Handles the JSON reply to a personal-info request made from PersonalActivity. A reply whose
 * "ret" is 1 is parsed into a UserInfo, which is set on the profile returned by
 * LoginManager.getInstance before TokenManager.save is called with the activity. Any other "ret",
 * and each HTTP failure, shows its message as a toast when that message is non-empty.
 */
package com.dordevel.yizhe.mine;

import android.text.TextUtils;

import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.login.UserInfo;
import com.dordevel.yizhe.login.UserProfile;
import com.dordevel.yizhe.login.nav.TokenManager;
import com.dordevel.yizhe.util.http.AuthJsonHandler;
import com.dordevel.yizhe.widget.ToastUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class PersonalInfoResponseHandler extends AuthJsonHandler {

    final PersonalActivity activity;

    PersonalInfoResponseHandler(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        // A missing "ret" falls back to 1, so a reply without the field counts as success and goes
        // on to parsing.
        int code = response.optInt("ret", 1);
        if (code != 1)
        {
            showMessage(response.optString("msg"));
            return;
        }

        UserInfo userInfo = UserProfile.parseUserInfo(response);
        // When parsing yields null, nothing is stored and no message is shown.
        if (userInfo != null)
        {
            UserProfile userProfile = LoginManager.getInstance();

            userProfile.setUserInfo(userInfo);
            TokenManager.save(activity);
        }
    }

    @Override
    public void onFinish()
    {
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString,
                          Throwable throwable) {
        showMessage(responseString);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                          JSONArray errorResponse) {
        showMessage(errorResponse.toString());
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                          JSONObject errorResponse) {
        showMessage(errorResponse.toString());
    }

    /**
     * A null or empty text shows no toast, so a rejected reply without "msg" passes silently.
     */
    private void showMessage(String msg)
    {
        if (!TextUtils.isEmpty(msg))
        {
            ToastUtil.show(activity, msg);
        }
    }
}
