/*
 * Searches users by name. searchUser sends the name with a single cookie header from
 * UserInfoLoader.buildCookie, and SearchUserResponseHandler receives the reply. With no handler
 * set, a success with a "ret" of 1 goes to parseSearchResult, which walks data.usersinfo and
 * builds one SimpleUserInfo per entry from uid, head and name. A caller's handler, stored by the
 * three-argument searchUser, receives the raw JSON instead.
 */
package com.dordevel.yizhe.util.http.request;

import android.app.Activity;

import com.dordevel.yizhe.util.http.ApiClient;
import com.dordevel.yizhe.util.http.model.SimpleUserInfo;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索用户
 */
public class SearchUserApi {
    static String TAG = SearchUserApi.class.getSimpleName();
    private static String API_URL = "/doctor/searchuser";

    com.loopj.android.http.JsonHttpResponseHandler handler = null;

    /**
     * 解析返回的用户列表
     *
     * @param response
     */
    final void parseSearchResult(JSONObject response) {
        SimpleUserInfo stReport;

        try {
            JSONObject data = response.getJSONObject("data");
            if (data != null) {
                // getJSONObject and getJSONArray throw when "data" or "usersinfo" is missing, so
                // such replies end in the catch with no entries read.
                JSONArray infoArray = data.getJSONArray("usersinfo");
                if (infoArray != null) {
                    int i = 0;
                    JSONObject jasonTemp;
                    ArrayList<SimpleUserInfo> list = new ArrayList<SimpleUserInfo>();
                    for (; i < infoArray.length(); i++) {
                        // optJSONObject yields null for a non-object element, and the next line
                        // then throws into the outer catch. Example: [{"uid":"7"}] gives one entry
                        // with uid "7", head "" and name "".
                        jasonTemp = infoArray.optJSONObject(i);
                        stReport = new SimpleUserInfo();
                        stReport.uid = jasonTemp.optString("uid", "");
                        stReport.head = jasonTemp.optString("head", "");
                        stReport.name = jasonTemp.optString("name", "");
                        list.add(stReport);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getCookie() {

        return UserInfoLoader.buildCookie();
    }

    public void searchUser(Activity context, String name) {

        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.add("name", name);

        // Each search carries exactly one header, the cookie.
        Header cookieHeader = new BasicHeader("Cookie", getCookie());
        final Header[] headers = {cookieHeader};

        ApiClient.sendJsonRequest(API_URL, headers, params, new SearchUserResponseHandler(this));
    }

    /**
     * The handle is stored before sending and stays on this instance for later searches.
     */
    public void searchUser(Activity context, String name, com.loopj.android.http.JsonHttpResponseHandler handle) {
        handler = handle;
        searchUser(context, name);
    }


}
