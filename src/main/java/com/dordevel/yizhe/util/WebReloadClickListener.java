/*
 * Shows the activity's loading view, then reloads through loadPage, so the indicator is visible
 * before loading starts.
 */
package com.dordevel.yizhe.util;

import android.view.View;

class WebReloadClickListener implements View.OnClickListener {
	final WebContainerActivity activity;

	WebReloadClickListener(WebContainerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.loadPage();
	}

}
