/*
 * Receives the password-login reply for LoginPasswordApi. When the owner's handler field is set,
 * every failure and each JSON-object success is passed to it unchanged. When the field is null,
 * the reply is only logged. The field is read at callback time, so a handler assigned on the owner
 * before the reply arrives is used. onFinish only logs and is not forwarded.
 */
package com.dordevel.yizhe.util.http.request;

import android.util.Log;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class LoginPasswordResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
        final LoginPasswordApi owner;

        LoginPasswordResponseHandler(LoginPasswordApi owner) {
            this.owner = owner;
        }

        private void logTokenFailure() {
            Log.e(LoginPasswordApi.TAG, "getToken() failed.");
        }

        /**
         * The three onFailure overloads cover plain-text, JSON-array and JSON-object error bodies.
         * Each forwards to the matching overload, so the caller's handler receives the same shape
         * the library produced.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString,
                              Throwable throwable) {
            if (owner.handler != null) {
                owner.handler.onFailure(statusCode, headers, responseString, throwable);
            } else {
                logTokenFailure();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                              JSONArray errorResponse) {
            if (owner.handler != null) {
                owner.handler.onFailure(statusCode, headers, throwable, errorResponse);
            } else {
                logTokenFailure();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                              JSONObject errorResponse) {
            if (owner.handler != null) {
                owner.handler.onFailure(statusCode, headers, throwable, errorResponse);
            } else {
                logTokenFailure();
            }
        }

        @Override
        public void onFinish() {
            Log.i(LoginPasswordApi.TAG, "onFinish");
        }

        /**
         * Only the JSON-object success is overridden here. Array or text success bodies therefore
         * never reach the owner's handler.
         */
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            Log.i(LoginPasswordApi.TAG, "onSuccess:" + response.toString());
            if (owner.handler != null) {
                owner.handler.onSuccess(statusCode, headers, response);
            } else {
                // A missing "ret" defaults to 1 and counts as success. {"ret":0} logs two errors,
                // while {} logs nothing further.
                int ret = response.optInt("ret", 1);
                if (ret != 1) {
                    Log.e(LoginPasswordApi.TAG, "openid or access_token or refresh_token is null");
                    logTokenFailure();
                }
            }
        }

    }
