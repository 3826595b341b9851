// Stand-in for the Easemob IM SDK's EMChatConfig: the app key and the file store of the in-process chat service.
package com.easemob.chat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.File;

public class EMChatConfig {
	private static final EMChatConfig instance = new EMChatConfig();
	public String APPKEY = "";
	private String storageUrl;

	public static EMChatConfig getInstance() {
		return instance;
	}

	/** The app key comes from the manifest's EASEMOB_APPKEY meta-data, else the package name. */
	void init(Context context) {
		APPKEY = context.getPackageName();
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.getString("EASEMOB_APPKEY") != null) {
				APPKEY = info.metaData.getString("EASEMOB_APPKEY");
			}
		} catch (PackageManager.NameNotFoundException e) {
			// keeps the package name
		}
		storageUrl = new File(context.getFilesDir(), "easemob").toURI().toString();
	}

	/** Where remote paths that are not full URLs are found: a folder of the app's files. */
	public String getStorageUrl() {
		return storageUrl;
	}
}
