/*
 * Receives the JSON reply of the users-by-type request that UserInfoCache.fetchUsersInfoByType
 * sends for one uid. On success with ret equal to 1 it takes the first entry of data.usersinfo and
 * stores its name in the owner's userNames map under that uid. It then calls owner.getUserName,
 * which now finds the name in the cache. Error replies and request failures go to an empty failure
 * hook.
 */
package com.dordevel.yizhe.util;

import android.util.Log;

import com.dordevel.yizhe.util.http.AuthJsonHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the users-by-type response and caches the returned user name.
 */
class NameResponseHandler extends AuthJsonHandler {
    /**
     * The uid the request was made for; the name from the reply is stored under this key, not
     * under any uid the reply carries.
     */
    private final String uid;
    final UserInfoCache owner;

    NameResponseHandler(UserInfoCache owner,String uid) {
        super();
        this.owner=owner;
        this.uid = uid;
    }
    private void handleFailure(){

    }
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString,
                          Throwable error) {
        handleFailure();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, JSONArray errorResponse) {
        handleFailure();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
        handleFailure();
    }

    @Override
    public void onFinish() {
        Log.i(UserInfoCache.TAG, "onFinish");
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        Log.i(UserInfoCache.TAG, "onSuccess:" + response.toString());
        // A missing ret field counts as success, since optInt falls back to 1 here; any other
        // value goes to the failure hook.
        int ret = response.optInt("ret", 1);
        if (ret != 1){
            Log.e(UserInfoCache.TAG,
                    "openid or access_token or refresh_token is null");
            handleFailure();
        }else{
            try {
                JSONObject data = response.getJSONObject("data");
                JSONArray paArray = data.getJSONArray("usersinfo");
                // Only the first user in the array is read; an empty array throws JSONException,
                // which is caught below and leaves userNames unchanged.
                JSONObject jasonTemp=paArray.getJSONObject(0);
                String name=jasonTemp.optString("name");
                owner.userNames.put(uid,name);
                // The name is cached by now, so this call returns it from userNames without
                // sending another request.
                owner.getUserName(uid);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
