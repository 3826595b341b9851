/*
 * Routes the user-search reply for SearchUserApi. Failures and JSON-object successes go to the
 * owner's handler field when it is set. Otherwise failures are logged and a success is checked for
 * "ret". Only a "ret" of 1, or no "ret" at all, leads to the owner's parseSearchResult.
 */
package com.dordevel.yizhe.util.http.request;

import android.util.Log;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class SearchUserResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
        final SearchUserApi owner;

        SearchUserResponseHandler(SearchUserApi owner) {
            this.owner = owner;
        }

        /**
         * Shared by all three failure overloads and by the rejected-"ret" case when no handler is
         * set.
         */
        private void logTokenFailure() {
            Log.e(SearchUserApi.TAG, "getToken() failed.");
        }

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
            Log.i(SearchUserApi.TAG, "onFinish");
        }

        /**
         * The whole body, including any returned user data, is logged before dispatch.
         */
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            Log.i(SearchUserApi.TAG, "onSuccess:" + response.toString());
            if (owner.handler != null) {
                owner.handler.onSuccess(statusCode, headers, response);
            } else {
                // Example: {"ret":1,"data":{"usersinfo":[]}} is parsed with zero entries, while
                // {"ret":3} is logged as a failure.
                int ret = response.optInt("ret", 1);
                if (ret != 1) {
                    Log.e(SearchUserApi.TAG, "openid or access_token or refresh_token is null");
                    logTokenFailure();
                } else {
                    owner.parseSearchResult(response);
                }
            }
        }

    }
