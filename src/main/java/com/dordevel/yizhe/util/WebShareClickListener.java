/*
 * Share button handler: shows a toast, downloads a fixed image on a background thread, and if it
 * decodes to a bitmap, posts a share through WechatShareHelper with fixed title, content and link
 * back on the UI thread.
 */
package com.dordevel.yizhe.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;

import com.dordevel.yizhe.share.ShareData;
import com.dordevel.yizhe.share.wechat.WechatShareHelper;
import com.dordevel.yizhe.widget.ToastUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class WebShareClickListener implements View.OnClickListener {
	final WebContainerActivity activity;

	WebShareClickListener(WebContainerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		
		ToastUtil.show(activity, "分享到微信朋友圈");
		
		// The image is downloaded off the UI thread; the share is posted back to it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				InputStream inputStream = null;
				Bitmap bitmap = null;
				String pic = "http://img2.imgtn.bdimg.com/it/u=1983771598,3997497878&fm=21&gp=0.jpg";

				try {
					// A network or decode failure is only logged; bitmap stays null and no share
					// happens.
					inputStream = new URL(pic).openStream();
					bitmap = BitmapFactory.decodeStream(inputStream);
				} catch (Exception e) {
					Log.e("Wechat", "WechatShareUser error", e);
				} finally {
					// Closed in finally whether or not decoding succeeded.
					if (inputStream != null)
						try {
							inputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
				}

				if(bitmap != null){
					// Copied to a final local so the inner Runnable can capture it.
					final Bitmap picture = bitmap;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ShareData sd = new ShareData();
							sd.content = "aaa";
							WechatShareHelper.share(activity, picture, "title", 1, sd, "http://qq.com", " shareText");
						}
					});
				}
			}
		}).start();
	}

}
