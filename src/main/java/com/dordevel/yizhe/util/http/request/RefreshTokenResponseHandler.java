/*
 * Receives the token-refresh reply for RefreshTokenApi. When the owner's handler field is set,
 * each failure and each JSON-object success is passed on unchanged. When the field is null,
 * failures and a "ret" other than 1 are logged. A "ret" of 1, or no "ret" at all, goes to the
 * owner's parseRefreshResponse. onFinish only logs.
 */
package com.dordevel.yizhe.util.http.request;

import android.util.Log;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class RefreshTokenResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
        final RefreshTokenApi owner;

        RefreshTokenResponseHandler(RefreshTokenApi owner) {
            this.owner = owner;
        }

        /**
         * Writes one error line and one debug line. Every failure path uses it when no handler is
         * set.
         */
        private void logRefreshFailure() {
            Log.e(RefreshTokenApi.TAG, "getToken() failed.");
            Log.d("test412", " refresh token response.toString() errrorrro");
        }

        /**
         * Each failure overload forwards to the matching overload, so a caller's handler gets the
         * same arguments the library produced.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString,
                              Throwable throwable) {
            if (owner.handler != null) {
                owner.handler.onFailure(statusCode, headers, responseString, throwable);
            } else {
                logRefreshFailure();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                              JSONArray errorResponse) {
            if (owner.handler != null) {
                owner.handler.onFailure(statusCode, headers, throwable, errorResponse);
            } else {
                logRefreshFailure();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                              JSONObject errorResponse) {
            if (owner.handler != null) {
                owner.handler.onFailure(statusCode, headers, throwable, errorResponse);
            } else {
                logRefreshFailure();
            }
        }

        @Override
        public void onFinish() {
            Log.i(RefreshTokenApi.TAG, "onFinish");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            // The response carries the new token, so its body is not logged.
            Log.i(RefreshTokenApi.TAG, "onSuccess");
            if (owner.handler != null) {
                owner.handler.onSuccess(statusCode, headers, response);
            } else {
                // A missing "ret" defaults to 1. Both {"ret":1,"data":{...}} and {} reach
                // parseRefreshResponse, while {"ret":0} is logged as a failure.
                int ret = response.optInt("ret", 1);
                if (ret != 1) {
                    Log.e(RefreshTokenApi.TAG, "openid or access_token or refresh_token is null");
                    logRefreshFailure();
                } else {
                    Log.d("test4124", " refresh token ok--------");
                    owner.parseRefreshResponse(response);
                }
            }
        }

    }
