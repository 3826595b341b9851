/*
 * Keeps one login credential (uid, token, refresh token, login type) in memory and persists it as
 * a JSON string under one key of a private SharedPreferences file, which load reads back field by
 * field. Both cookie builders add the current user's app version and the device model, so they
 * need the profile's user info to be loaded. refresh throttles calls, checks connectivity and the
 * refresh token, then hands the reply to RefreshResponseHandler.
 */
package com.dordevel.yizhe.login.nav;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.easemob.chatui.utils.CommonUtils;
import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.util.http.request.RefreshTokenApi;
import com.dordevel.yizhe.util.DateTimeUtils;

import org.json.JSONObject;

public class PrefsLoginToken implements LoginToken {

	private static final long serialVersionUID = 2286360931888814865L;

	static String TAG = PrefsLoginToken.class.getSimpleName();

	private String uid = "";
	private String token = "";
	//刷新的token
	private String refreshToken = "";
	private String loginType = "";
	// 上一次保存的时间
	private long timestamp = 0L;
	/**
	 * Milliseconds of the last refresh attempt that passed the throttle and network checks; 0 lets
	 * the first call through, since the interval is then the whole current time.
	 */
	private long lastRefreshTime = 0L;

	public PrefsLoginToken() {
	}

	/**
	 * 用给定的uid、token、刷新token和登录方式构造
	 */
	public PrefsLoginToken(String uid, String token, String rftoken, String logintype) {
		this.uid = uid;
		this.token = token;
		this.refreshToken = rftoken;
		this.loginType = logintype;
	}

	@Override
	public String getCookie() {
		StringBuilder cookie = new StringBuilder(100);

		cookie.append("token=" + token + ";");
		cookie.append("rftoken=" + refreshToken + ";");
		cookie.append("uid=" + uid + ";");
		cookie.append("logintype=" + loginType + ";");
		// Chains through the current profile's user info, so this throws if no user info is set.
		cookie.append("server_version="+LoginManager.getCurrentUser().getUserInfo().getApk_version()+";");
		// Unlike getSessionCookie, this cookie also carries the device id.
		cookie.append("app_version="+Build.MODEL+";").append("imei = "+LoginManager.getCurrentUser().getDeviceId()+";");
		cookie.append("platform=1");
		return cookie.toString();
	}

	/**
	 * 保存时的时间戳（秒）
	 * 
	 * @param timestamp
	 */
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public void refresh(LoginToken.RefreshCallback callback, boolean isMustRefresh) {
		long now = System.currentTimeMillis();
		long timeInterval = now - lastRefreshTime;
		// 一分钟内不允许再次刷新
		if (timeInterval < 60 * 1000 && !isMustRefresh) {
			if (callback != null) {
				callback.onRefreshed(false);
			}
			return;
		}
		// Checked before the timestamp is updated, so an offline attempt does not start the
		// one-minute window.
		if(!CommonUtils.isNetWorkConnected(DemoApplication.getInstance().getBaseContext())){
			if (callback != null) {
				callback.onRefreshed(false);
			}
			return;
		}
		Log.d("test4124", " test4124="+timeInterval+" now="+now+" isMustRefresh="+isMustRefresh);
		// Stamped before the refresh token check, so a blank refresh token still blocks non-forced
		// calls for a minute.
		lastRefreshTime = now;
		if(DateTimeUtils.isBlank(refreshToken)){
			if (callback != null) {
				callback.onRefreshed(false);
			}
			return;
		}
		RefreshTokenApi refreshApi = new RefreshTokenApi();
		refreshApi.refreshToken(new RefreshResponseHandler(this, callback));
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	@Override
	public boolean load(Context context) {
		boolean ret = false;
		// Mode 0 is a private file; save and clear use the same file name and key.
		SharedPreferences settings = context.getSharedPreferences("TOKEN_DB_KEY", 0);
		String tokenInfo = settings.getString("WtLoginAuthTokenKey", "");
		// True only when a non-empty string is stored and parses as JSON; absent fields become
		// empty strings or 0, so a cleared record loads but fails isValid.
		if (!tokenInfo.equals("")) {
			try {
				JSONObject response = new JSONObject(tokenInfo);
				this.setUid(response.optString("uid", ""));
				this.setToken(response.optString("token", ""));//token
				this.setRefreshToken(response.optString("rftoken", ""));//rftoken
				this.setLoginType(response.optString("logintype",""));
				this.setTimestamp(response.optLong("time", 0));
				ret = true;
			} catch (Exception e) {
				Log.e("loadToken", e.toString());
			}
		}
		return ret;
	}

	// 获取session的cookie信息
	@Override
	public String getSessionCookie() {
		StringBuilder cookie = new StringBuilder(100);
		cookie.append("token=" + token + ";");
		cookie.append("uid=" + uid + ";");//uid
		cookie.append("rftoken=" + refreshToken + ";");//rftoken
		cookie.append("logintype=" + loginType + ";");
		cookie.append("server_version="+LoginManager.getCurrentUser().getUserInfo().getApk_version()+";");
		cookie.append("app_version="+Build.MODEL+";");
		cookie.append("platform=1");
		return cookie.toString();
	}

	public void setToken(String token) {
		this.token = token;
		
	}
	
	@Override
	public boolean save(Context context) {
		if (context != null) {
			long timeStamp = System.currentTimeMillis() / 1000;
			//token的json字符串
			String token_str = String.format("{\"%s\":\"%s\",\"%s\":\"%s\",\"%s\":\"%s\",\"%s\":\"%s\",\"%s\":\"%s\"}", "uid", uid, "token", token, "rftoken", refreshToken, "logintype", loginType, "time", timeStamp);
			//将token持久化
			SharedPreferences settings = context.getSharedPreferences("TOKEN_DB_KEY", 0);
			if (settings != null) {
				SharedPreferences.Editor editor = settings.edit();
				if(editor!=null){
					editor.putString("WtLoginAuthTokenKey", token_str);
					// commit writes synchronously, so the record is stored when save returns; the
					// result is true in every case, even with a null context.
					editor.commit();
				}
			}
		}
		return true;
	}

	public void setRefreshToken(String rftoken) {
		this.refreshToken = rftoken;
		
	}

	@Override
	public boolean isValid() {
		return !DateTimeUtils.isBlank(uid) && !DateTimeUtils.isBlank(token) && !DateTimeUtils.isBlank(refreshToken);
	}


	@Override
	public boolean clear(Context context) {
		if (context != null) {
			long timeStamp = System.currentTimeMillis() / 1000;
			//只保留uid的json字符串
			String token_str = String.format("{\"%s\":\"%s\",\"%s\":\"%s\",\"%s\":\"%s\",\"%s\":\"%s\",\"%s\":\"%s\"}", "uid", uid, "token", "", "rftoken", "", "logintype", "", "time", timeStamp);
			//将token持久化
			SharedPreferences settings = context.getSharedPreferences("TOKEN_DB_KEY", 0);
			if (settings != null) {
				SharedPreferences.Editor editor = settings.edit();
				if(editor!=null){
					editor.putString("WtLoginAuthTokenKey", token_str);
					editor.commit();
				}
			}
		}
		return true;
	}

	@Override
	public String getUid() {
		return uid;
	}

	public void setLoginType(String logintype) {
		this.loginType = logintype;
		
	}

	@Override
	public String getUserId() {
		return uid;
	}
	

}
