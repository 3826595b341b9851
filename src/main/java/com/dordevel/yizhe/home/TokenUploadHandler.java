/*
 * Handles the reply to a head image upload started from PatientDetailActivity. A ret of 1 with a
 * non-blank url in data passes that url to the activity's updateHeadImageUrl. Any failure or other
 * ret closes the photo dialog, shows a retry toast and logs the failure.
 */
package com.dordevel.yizhe.home;

import android.util.Log;

import com.dordevel.yizhe.util.DateTimeUtils;
import com.dordevel.yizhe.util.http.AuthJsonHandler;
import com.dordevel.yizhe.widget.ToastUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class TokenUploadHandler extends AuthJsonHandler {
    final PatientDetailActivity activity;

    TokenUploadHandler(PatientDetailActivity var1) {
        this.activity = var1;
    }

    /**
     * Shared by all three onFailure overloads and by the error paths of onSuccess.
     */
    private void handleTokenFailure() {
        if (this.activity.photoDialog != null) {
            try {
                this.activity.photoDialog.dismiss();
            } catch (Exception localException) {
                localException.printStackTrace();
            }
            // Clearing the field stops a later path from dismissing the same dialog again, since
            // each dismissal checks for null first.
            this.activity.photoDialog = null;
        }
        ToastUtil.show(this.activity, "上传失败,请重新上传");
        Log.e(PatientDetailActivity.TAG, "getToken() failed.");
    }

    public void onFailure(int paramInt, Header[] paramArrayOfHeader, String responseString, Throwable paramThrowable) {
        handleTokenFailure();
    }

    public void onFailure(int paramInt, Header[] paramArrayOfHeader, Throwable paramThrowable, JSONArray paramJSONArray) {
        handleTokenFailure();
    }

    public void onFailure(int paramInt, Header[] paramArrayOfHeader, Throwable paramThrowable, JSONObject paramJSONObject) {
        handleTokenFailure();
    }

    public void onFinish() {
        Log.i(PatientDetailActivity.TAG, "onFinish");
    }

    public void onSuccess(int statusCode, JSONObject response) {
        // A reply without ret counts as 1, so it is treated as a success.
        int ret = response.optInt("ret", 1);
        if (ret == 1) {
            try {
                // A missing data object throws here. The catch logs it and reports the failure.
                JSONObject data = response.getJSONObject("data");
                if (data != null) {
                    // The value under url is the new image address; a missing key gives an empty
                    // string.
                    String accessToken = data.optString("url", "");
                    if (!DateTimeUtils.isBlank(accessToken))
                        activity.updateHeadImageUrl(accessToken);
                    else if (this.activity.photoDialog != null) {
                        try
                        {
                            this.activity.photoDialog.dismiss();
                        }
                        catch (Exception localException2)
                        {
                            localException2.printStackTrace();
                        }
                        this.activity.photoDialog = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.handleTokenFailure();
            }
        } else {
            // Any ret other than 1 is logged and handled as a failure.
            Log.e(PatientDetailActivity.TAG, "openid or access_token or refresh_token is null");
            this.handleTokenFailure();
        }
    }
}
