// Stand-in for the app's WeChat share helper, which hands a picture and a link to the WeChat app
// through its SDK: a share service that is not here. A plain stand-in that lets the web page's
// share button run; it shares nothing and says so.
package com.dordevel.yizhe.share.wechat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import com.dordevel.yizhe.share.ShareData;

public class WechatShareHelper {

	/**
	 * scene 1 is the moments, 0 a chat. Returns false: nothing is sent.
	 */
	public static boolean share(Activity activity, Bitmap thumb, String title, int scene, ShareData data, String url, String text) {
		Log.i("Wechat", "share not available: " + title + " " + url);
		return false;
	}
}
