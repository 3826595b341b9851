/*
 * Handles the group QR code response for GroupQrCodeActivity. On success, it parses the image URL
 * into the activity's groupImageUrl field and asks the activity to show the group info when that
 * URL is non-empty. Every failure callback, and a ret other than 1, goes to showError.
 */
package com.dordevel.yizhe.mine;

import android.text.TextUtils;

import com.dordevel.yizhe.util.http.AuthJsonHandler;
import com.dordevel.yizhe.util.http.request.GroupQrCodeApi;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class GroupQrCodeResponseHandler extends AuthJsonHandler {
    final GroupQrCodeActivity activity;

    GroupQrCodeResponseHandler(GroupQrCodeActivity groupQrCodeActivity) {
        this.activity = groupQrCodeActivity;
    }

    private void showError() {
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
            String responseString, Throwable throwable) {
        showError();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
            Throwable throwable, JSONArray errorResponse) {
        showError();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
            Throwable throwable, JSONObject errorResponse) {
        showError();
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        // A missing "ret" key counts as 1 and takes the success branch.
        int ret = response.optInt("ret", 1);
        if (ret != 1) { // fail
            showError();
        } else { // success
            try {
                // groupImageUrl is overwritten even when the parsed value is empty. If parsing
                // throws, the assignment is skipped, the field keeps its earlier value and the
                // trace is only printed.
                activity.groupImageUrl = GroupQrCodeApi.parseQrCodeUrl(response);
                if (!TextUtils.isEmpty(activity.groupImageUrl)) {
                    activity.showGroupInfo();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
