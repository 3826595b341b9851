/*
 * Handles the JSON reply of a user search for AddContactActivity. Each failure callback, a reply
 * whose ret is not 1 and a reply with no data object all go to showNotFound, which logs, shows a
 * toast saying the user was not found and dismisses the activity's progress dialog. A reply with
 * ret 1 and a data object is handed to activity.parseUsers.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.util.Log;

import com.dordevel.yizhe.util.http.AuthJsonHandler;
import com.dordevel.yizhe.widget.ToastUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class AddContactResponseHandler extends AuthJsonHandler {
    /**
     * Used to reach the progress dialog, TAG and parseUsers; set once in the constructor.
     */
    final AddContactActivity activity;

    AddContactResponseHandler(AddContactActivity activity) {
        this.activity = activity;
    }

    /**
     * The dismiss call is wrapped, so an exception from the dialog is printed and does not leave
     * the callback.
     */
    private void showNotFound() {
        Log.d("test996", " failed:");
        ToastUtil.show(activity, "找不到此用户，请重新输入");
        try {
            activity.progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The three onFailure overloads take a plain-text, JSON array or JSON object error body; each
     * ignores the status and body and only shows the not-found message.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers,
                          String responseString, Throwable throwable) {
        showNotFound();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          Throwable throwable, JSONArray errorResponse) {
        showNotFound();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          Throwable throwable, JSONObject errorResponse) {
        showNotFound();
    }

    @Override
    public void onFinish() {
        Log.i(activity.TAG, "onFinish");
    }



    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        // The dialog is dismissed before ret is checked, so it closes whatever the reply holds; a
        // reply that then reaches showNotFound dismisses it a second time.
        try {
            activity.progressDialog.dismiss();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        JSONObject json = null;

        // A missing ret defaults to 1, so a reply without ret goes on to the data check, while ret
        // 0 or 2 ends in showNotFound.
        int ret = response.optInt("ret", 1);
        if (ret != 1) {
            Log.e(activity.TAG, "openid or access_token or refresh_token is null");
            showNotFound();
            return;
        }
        try {
            // optJSONObject returns null if data is absent, and the user is then told that no
            // match was found. parseUsers receives the whole response, not just data.
            json = response.optJSONObject("data");
            if (json != null) {
                activity.parseUsers(response);
            } else {
                showNotFound();
            }
        } catch (Exception e) {
            // Exceptions from parseUsers are printed and dropped; the dialog is already closed and
            // no message is shown.
            e.printStackTrace();
        }
    }

}
