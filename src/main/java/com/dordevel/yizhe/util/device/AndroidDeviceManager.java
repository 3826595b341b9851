package com.dordevel.yizhe.util.device;

import android.content.Context;

import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.easemob.chatui.utils.CommonUtils;
import com.dordevel.yizhe.util.AppUtils;

/**
 * The device's id and network state, read through the application context.
 */
public class AndroidDeviceManager {

	private static AndroidDeviceManager instance;
	private String imei;

	public static synchronized AndroidDeviceManager getInstance() {
		if (instance == null)
			instance = new AndroidDeviceManager();
		return instance;
	}

	/**
	 * Read once; a device that refuses to tell gives "".
	 */
	public String getImei() {
		if (imei == null) {
			try {
				imei = AppUtils.getDeviceId(context());
			} catch (Exception e) {
			}
			if (imei == null)
				imei = "";
		}
		return imei;
	}

	public boolean isNetworkAvailable() {
		return CommonUtils.isNetWorkConnected(context());
	}

	/**
	 * Forgets what was read, as the app exits.
	 */
	public void release() {
		imei = null;
	}

	private Context context() {
		return DemoApplication.getInstance().getApplicationContext();
	}
}
