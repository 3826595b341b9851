package com.dordevel.yizhe.share.wechat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.dordevel.yizhe.share.ShareData;

/**
 * Hands a page to WeChat through the system share sheet: scene 1 is the friends' timeline, any
 * other scene a chat. Without WeChat installed the user picks another app.
 */
public class WechatShareHelper {

	public static final String WECHAT_PACKAGE = "com.tencent.mm";

	public static void share(Activity activity, Bitmap picture, String title, int scene, ShareData data, String url, String shareText) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, shareText + " " + (data != null && data.content != null ? data.content + " " : "") + url);
		intent.setType("text/plain");
		String picturePath = picture == null ? null : MediaStore.Images.Media.insertImage(activity.getContentResolver(), picture, title, shareText);
		if (picturePath != null) {
			intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(picturePath));
			intent.setType("image/*");
		}
		intent.setClassName(WECHAT_PACKAGE, scene == 1 ? "com.tencent.mm.ui.tools.ShareToTimeLineUI" : "com.tencent.mm.ui.tools.ShareImgUI");
		if (intent.resolveActivity(activity.getPackageManager()) == null)
			intent = Intent.createChooser(intent.setComponent(null), title);
		activity.startActivity(intent);
	}
}
