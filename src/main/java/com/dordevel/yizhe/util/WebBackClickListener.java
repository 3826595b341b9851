/*
 * Back-button handler for WebContainerActivity: steps back in the WebView history when it can;
 * otherwise it finishes the activity, first starting SplashActivity via start3 when startAppOnExit
 * is set and MainActivity is not running.
 */
package com.dordevel.yizhe.util;

import android.view.View;

import com.dordevel.yizhe.easemob.chatui.activity.MainActivity;
import com.dordevel.yizhe.launch.SplashActivity;

class WebBackClickListener implements View.OnClickListener {
	final WebContainerActivity activity;

	WebBackClickListener(WebContainerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		if (activity.webView.canGoBack()) {
			activity.webView.goBack();
		} else {
			if(activity.startAppOnExit){
				if (!ActivityUtil.isActivityRunning(activity, MainActivity.class)) 							{
					SplashActivity.start3(activity);
				}
				activity.finish();
			}
			else{
				activity.finish();
			}
		}
	}

}
