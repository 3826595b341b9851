/*
 * Holds the per-user session state that LoginManager exposes: device id, auth token, user info,
 * login flag and refresh token. The static helpers saveLogin and updateToken change the profile
 * returned by LoginManager.getUserProfile(), not the instance they might be called through.
 * parseUserInfo builds a UserInfo from the "data" object of a server response, and always returns
 * a UserInfo.
 */
package com.dordevel.yizhe.login;

import java.io.Serializable;
import java.util.ArrayList;

import com.dordevel.yizhe.login.nav.LoginToken;
import com.dordevel.yizhe.login.nav.PrefsLoginToken;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 保存用户私有数据
 * 
 */
public class UserProfile implements Serializable {

	private static final long serialVersionUID = 6504824582326313543L;
	@SuppressWarnings("unused")
	private static final String TAG = UserProfile.class.getSimpleName();
	private String deviceId;
	private LoginToken authToken;
	private boolean ready= false;
	private UserInfo userInfo = null;
	private Boolean loginFlag = false;//false代表已退出登录，true代表已登录
	private String refreshToken;
    public UserProfile(){
    	// Calling reset() leaves a new profile with a null token and an empty but non-null
    	// UserInfo.
    	reset();
    }
    public void setRefreshToken(String rftoken) {
    	refreshToken = rftoken;
    }
    public static void saveLogin(String uid, String token,
                                 String rftoken,String logintype){
    	// The whole token is replaced, so any earlier token object on the profile is dropped.
    	PrefsLoginToken curtoken = new PrefsLoginToken(uid,token,rftoken,logintype);
    	LoginManager.getUserProfile().setAuthToken(curtoken);    	
    }
    public static void updateToken(String accesstoken){
    	// A null token passes the cast, fails the instanceof test, and leaves the profile
    	// unchanged.
    	LoginToken tmptoken = (PrefsLoginToken) LoginManager.getUserProfile().getAuthToken();
		if(tmptoken instanceof PrefsLoginToken) {
			PrefsLoginToken curtoken = (PrefsLoginToken)tmptoken;
			// The access token is changed in place; setAuthToken then stores that same object
			// again.
			curtoken.setToken(accesstoken);
			LoginManager.getUserProfile().setAuthToken(curtoken);
		}
    }

    public void setUserInfo(UserInfo userInfo) {
    	this.userInfo = userInfo;
    }
    public void setAuthToken(LoginToken authToken) {
    	this.authToken = authToken;
    }
    /**
     * reset() clears the session but not deviceId or refreshToken; userInfo is set to a new
     * instance rather than null, so getUserInfo() callers need no null check.
     */
    public void reset() {
    	this.authToken = null;
    	this.ready = false;
    	this.userInfo = new UserInfo();
    	this.loginFlag = false;
    }
    public void setDeviceId(String imei) {
    	this.deviceId = imei;
		
	}
    public LoginToken getAuthToken() {
    	return authToken;
    }
    public String getDeviceId() {
    	return deviceId;
    }
    public Boolean getLoginFlag(){ return loginFlag; }
    public void setLoginFlag( Boolean bLogin ){ loginFlag = bLogin; }
    public UserInfo getUserInfo() {
    	return this.userInfo;
    }
	public static UserInfo parseUserInfo(JSONObject response) {
		UserInfo stUserInfo = new UserInfo();

		try {
			// A missing or non-object "data" throws here, and the catch returns a UserInfo whose
			// fields are all null, isauth 0 and report list empty.
			JSONObject jasonData = response.getJSONObject("data");
			if(jasonData != null) {
				// Each absent string field becomes an empty string, and an absent isauth becomes
				// 0.
				stUserInfo.set_uid(jasonData.optString("uid", ""));
				stUserInfo.set_hxpasswd(jasonData.optString("hxpasswd",""));
				stUserInfo.set_name(jasonData.optString("name", ""));
				stUserInfo.set_age(jasonData.optString("age", ""));
				stUserInfo.set_sex(jasonData.optString("sex", ""));
				stUserInfo.set_head(jasonData.optString("head", ""));
				stUserInfo.set_qrcode(jasonData.optString("qrcode", ""));
				stUserInfo.set_hospital(jasonData.optString("hospital", ""));
				stUserInfo.set_department(jasonData.optString("department", ""));
				stUserInfo.set_hostitle(jasonData.optString("hostitle", ""));
				stUserInfo.set_shorthospital(jasonData.optString("shorthospital", ""));
				stUserInfo.set_teachtitle(jasonData.optString("teachtitle", ""));
				stUserInfo.set_major(jasonData.optString("major",""));
				stUserInfo.set_desc(jasonData.optString("desc", ""));
				stUserInfo.set_advantage(jasonData.optString("advantage",""));
				stUserInfo.set_authinfo(jasonData.optString("authinfo",""));
				stUserInfo.set_isauth(jasonData.optInt("isauth"));
				// If "report" is missing, the exception leaves every field above set and the
				// report list empty.
				JSONArray reportListArray = jasonData.getJSONArray("report");
				if(reportListArray != null) {
					ArrayList<ReportItem> reportlist = new ArrayList<ReportItem>();
					for (int i = 0; i < reportListArray.length(); i++) {
						// A non-object element yields null here, which throws on the next line and
						// leaves the report list empty while keeping the fields set above.
						JSONObject jasonTemp = reportListArray.optJSONObject(i);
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

}
