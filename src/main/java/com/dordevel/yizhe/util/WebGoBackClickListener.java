/*
 * Steps the activity's WebView back one page; with no history the click does nothing.
 */
package com.dordevel.yizhe.util;

import android.view.View;

class WebGoBackClickListener implements View.OnClickListener {
	final WebContainerActivity activity;

	WebGoBackClickListener(WebContainerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(activity.webView.canGoBack()){
			activity.webView.goBack();
		}
	}

}
