/*
 * On tap, opens the multi-photo picker with the held RequestAuthenticationActivity as caller,
 * passing the same two arguments the grid's add slot uses.
 */
package com.dordevel.yizhe.mine;

import android.view.View;

import com.dordevel.yizhe.photo.MultiPhotoActivity;

class PhotoPickClickListener implements View.OnClickListener {
	final RequestAuthenticationActivity activity;

	PhotoPickClickListener(final RequestAuthenticationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0) {
		MultiPhotoActivity.startForResult(activity, 5, 7);
	}

}
