/*
 * Fetches brief info for several users in one request and parses it into SimpleUserInfo entries.
 * fetchUsersInfo joins the ids into a "uids" parameter, adds the login Cookie header and passes
 * the reply to a TokenLoginResponseHandler built with this loader. parseUsersInfo returns the
 * entries and also stores each one in UserInfoCache.
 */
package com.dordevel.yizhe.util.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.dordevel.yizhe.util.UserInfoCache;
import com.dordevel.yizhe.util.http.ApiClient;
import com.dordevel.yizhe.util.http.model.SimpleUserInfo;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsersInfoLoader {

    static String TAG = UsersInfoLoader.class.getSimpleName();
    private static String apiPath = "/doctor/getusersinfobyids";
    /**
     * Only fetchUsersInfoWithCallback sets this, and it is kept for later fetches on this
     * instance.
     */
    com.loopj.android.http.JsonHttpResponseHandler callback = null;

    /**
     * Unlike UserInfoLoader.parseUserInfo, this method lets a JSONException from a missing "data"
     * or "usersinfo" reach the caller. Entries parsed before the failure stay in the cache, and
     * missing fields become "".
     */
    public static ArrayList<SimpleUserInfo> parseUsersInfo(JSONObject response) throws JSONException {
        ArrayList<SimpleUserInfo> list = new ArrayList<SimpleUserInfo>();
        JSONObject data = response.getJSONObject("data");
        if(data!=null){
            JSONArray infoArray = data.getJSONArray("usersinfo");
            if (infoArray != null) {
                for(int m=0; m<infoArray.length(); m++){
                    JSONObject jasonTemp = infoArray.optJSONObject(m);
                    SimpleUserInfo stReport = new SimpleUserInfo();
                    stReport.uid = jasonTemp.optString("uid", "");
                    stReport.head = jasonTemp.optString("head", "");
                    stReport.name = jasonTemp.optString("name", "");
                    stReport.hostitle = jasonTemp.optString("hostitle", "");
                    stReport.teachtitle = jasonTemp.optString("teachtitle", "");
                    stReport.major = jasonTemp.optString("major", "");
                    stReport.department = jasonTemp.optString("department", "");
                    stReport.shorthospital = jasonTemp.optString("shorthospital", "");
                    list.add(stReport);
                    UserInfoCache.getInstance().putUserInfo(stReport);
                }
            }
        }
        return list;
    }


    private String getCookie() {
        return UserInfoLoader.buildCookie();
    }

    public UsersInfoLoader() {
    }

    public void fetchUsersInfo(Context context, ArrayList<String> userList) {
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();

        String users = "";
        // Example: ["u1","推荐阅读","u2"] gives uids "u1,u2". A null or empty list still sends the
        // request, but without a "uids" parameter.
        if(userList!=null && userList.size()>0){
            for(int m=0; m<userList.size(); m++){
                // “推荐阅读”条目不是用户id，跳过
                if(TextUtils.equals(userList.get(m), "推荐阅读")){
                	 // Only a list whose single entry is the label returns early without sending;
                	 // in a longer list the label is simply skipped.
                	 if(userList.size()==1){
                         return;
                     }
                }else{
                	// The comma goes before each id after the first, so a skipped last entry leaves none trailing.
                	users+=(users.isEmpty() ? "" : ",")+userList.get(m);
                }
            }
            params.add("uids", users);
        }

        // The cookie is built per call from the current profile, or empty when none is usable.
        Header[] headers = {
                new BasicHeader("Cookie", getCookie())
        };

        // The handler receives this loader and the same headers array.
        ApiClient.sendJsonRequest(apiPath, headers, params, new TokenLoginResponseHandler(this, headers));
    }

    public void fetchUsersInfoWithCallback(Context context, ArrayList<String> userList, com.loopj.android.http.JsonHttpResponseHandler handler) {
        callback = handler;
        fetchUsersInfo(context, userList);
    }
}
