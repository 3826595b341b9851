/*
 * Fetches one user's profile using the login cookie. fetchUserInfo builds the uid parameter and a
 * Cookie header from buildCookie, sends them, and passes the reply to a UserInfoHandler. That
 * handler either forwards the reply to callback or calls parseUserInfo. buildCookie is also used
 * by ChangeUserInfoRequest and UsersInfoLoader for their Cookie headers.
 */
package com.dordevel.yizhe.util.http.request;

import android.app.Activity;

import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.login.UserInfo;
import com.dordevel.yizhe.login.ReportItem;
import com.dordevel.yizhe.login.UserProfile;
import com.dordevel.yizhe.util.DateTimeUtils;
import com.dordevel.yizhe.util.http.ApiClient;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONObject;

public class UserInfoLoader {

    static String TAG = UserInfoLoader.class.getSimpleName();
    private static String apiPath = "/doctor/getuserinfo";
    /**
     * Package-visible so UserInfoHandler can read it; only fetchUserInfoWithCallback sets it, and
     * it is kept for later fetches on this instance.
     */
    com.loopj.android.http.JsonHttpResponseHandler callback = null;

    /**
     * Always returns a UserInfo and never null. A missing "data" object leaves the object as it
     * was constructed. An exception, such as one from a missing "report" array or a null entry in
     * it, stops parsing at that point: the scalar fields already set stay, and the report list is
     * not set. Missing string fields become "", and a missing "isauth" becomes 0.
     */
    public static UserInfo parseUserInfo(JSONObject response) {
        UserInfo stUserInfo = new UserInfo();
        try {
            JSONObject data = response.getJSONObject("data");
            if(data!=null){
                stUserInfo.set_uid(data.optString("uid", ""));
                stUserInfo.set_name(data.optString("name", ""));
                stUserInfo.set_age(data.optString("age", ""));
                stUserInfo.set_sex(data.optString("sex", ""));
                stUserInfo.set_head(data.optString("head", ""));;
                stUserInfo.set_qrcode(data.optString("qrcode", ""));
                stUserInfo.set_hospital(data.optString("hospital", ""));
                stUserInfo.set_department(data.optString("department", ""));
                stUserInfo.set_hostitle(data.optString("hostitle", ""));
                stUserInfo.set_shorthospital(data.optString("shorthospital", ""));
                stUserInfo.set_teachtitle(data.optString("teachtitle", ""));
                stUserInfo.set_major(data.optString("major", ""));
                stUserInfo.set_desc(data.optString("desc", ""));
                stUserInfo.set_advantage(data.optString("advantage", ""));
                stUserInfo.set_authinfo(data.optString("authinfo", ""));
                stUserInfo.set_isauth(data.optInt("isauth"));

                JSONArray infoArray = data.getJSONArray("report");
                if (infoArray != null) {
                	ArrayList<ReportItem> reportlist = new ArrayList<ReportItem>();
                    for(int m=0; m<infoArray.length(); m++){
                        JSONObject jasonTemp = infoArray.optJSONObject(m);
                        ReportItem stReport = new ReportItem();
                        stReport.title = jasonTemp.optString("title", "");
                        stReport.url = jasonTemp.optString("url", "");
                        stReport.image = jasonTemp.optString("image", "");
                        reportlist.add(stReport);
                    }
                    stUserInfo.set_reportlist(reportlist);
                }
            }
        } catch (Exception e) {
			e.printStackTrace();
		}
        return stUserInfo;
    }
    
    /**
     * A null profile or token makes the getCookie chain throw; the exception is printed, and the
     * blank check below turns the resulting null into "".
     */
    public static String buildCookie() {
    	UserProfile tmpProfile = LoginManager.getCurrentProfile();
    	String ret = null;
    	try {
    		ret =  tmpProfile.getAuthToken().getCookie();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	// Without a usable cookie, an empty one is sent, so requests always carry a Cookie header.
    	if (DateTimeUtils.isBlank(ret)) {
        	ret = "";
		}
    	return ret;
    }
    
    public UserInfoLoader() {
    }

    public void fetchUserInfo(Activity context, String uid) {
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();

        params.add("withhxpasswd", "1");
        params.add("uid", uid);
        Header[] headers = {
                new BasicHeader("Cookie", buildCookie())
        };

        // The same headers array also goes to the handler, so the handler can pass it to the
        // callback on success.
        ApiClient.sendJsonRequest(apiPath, headers, params, new UserInfoHandler(this, headers));
    }

    public void fetchUserInfoWithCallback(Activity context, String uid, com.loopj.android.http.JsonHttpResponseHandler handler) {
        callback = handler;
        fetchUserInfo(context, uid);
    }
}
