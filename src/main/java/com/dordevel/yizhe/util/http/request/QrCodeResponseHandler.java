/*
 * Handles the group QR code reply for GroupQrCodeApi. When the owner's handler field is set, every
 * failure and each JSON-object success is forwarded unchanged. Otherwise, a failure or a "ret"
 * other than 1 shows a "操作失败" toast on the stored activity and logs an error. A success with a
 * "ret" of 1, or with no "ret" at all, runs GroupQrCodeApi.parseQrCodeUrl.
 */
package com.dordevel.yizhe.util.http.request;

import android.app.Activity;
import android.util.Log;

import com.dordevel.yizhe.widget.ToastUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class QrCodeResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
        final GroupQrCodeApi owner;
        /**
         * Used as the toast context. The handler holds this reference until the reply arrives.
         */
        private final Activity activity;

        QrCodeResponseHandler(GroupQrCodeApi owner, Activity activity) {
            this.owner = owner;
            this.activity = activity;
        }

        /**
         * Shared by all three failure overloads and by the rejected-"ret" case whenever no handler
         * is set.
         */
        private void showFailure() {
            ToastUtil.showToast(activity, "操作失败");
            Log.e(GroupQrCodeApi.TAG, "getToken() failed.");
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString,
                              Throwable throwable) {
            if (owner.handler != null) {
                owner.handler.onFailure(statusCode, headers, responseString, throwable);
            } else {
                showFailure();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                              JSONArray errorResponse) {
            if (owner.handler != null) {
                owner.handler.onFailure(statusCode, headers, throwable, errorResponse);
            } else {
                showFailure();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                              JSONObject errorResponse) {
            if (owner.handler != null) {
                owner.handler.onFailure(statusCode, headers, throwable, errorResponse);
            } else {
                showFailure();
            }
        }

        /**
         * Only logs. It is not forwarded, so a caller's handler never sees onFinish through this
         * class.
         */
        @Override
        public void onFinish() {
            Log.i(GroupQrCodeApi.TAG, "onFinish");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            Log.i(GroupQrCodeApi.TAG, "onSuccess:" + response.toString());
            if (owner.handler != null) {
                owner.handler.onSuccess(statusCode, headers, response);
            } else {
                // A missing "ret" defaults to 1. {} takes the parse branch, and {"ret":2} takes
                // the toast branch.
                int ret = response.optInt("ret", 1);
                if (ret != 1) {
                    Log.e(GroupQrCodeApi.TAG, "openid or access_token or refresh_token is null");
                    showFailure();
                } else {
                    GroupQrCodeApi.parseQrCodeUrl(response);
                }
            }

        }


    }
