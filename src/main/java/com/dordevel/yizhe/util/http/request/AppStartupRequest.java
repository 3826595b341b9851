/*
 * Reports an app start to the server as a POST carrying the device id, a fixed "type" of "1" and
 * the app's version name, then sends it with reload().
 */
package com.dordevel.yizhe.util.http.request;

import android.content.Context;

import com.dordevel.yizhe.util.AppUtils;
import com.dordevel.yizhe.util.http.model.BaseModel;

public class AppStartupRequest extends BaseRequest<BaseModel> {

	public void reportStartup(Context context){
		getParams().add("device_id", AppUtils.getDeviceId(context));
		getParams().add("type", "1");
		getParams().add("app_version", AppUtils.getVersionName(context));
		reload();
	}
	
	@Override
	public String getApiUrl() {
		return "/doctor/appStartUp";
	}
	
	@Override
	protected boolean isPost() {
		return true;
	}
	
	
}
