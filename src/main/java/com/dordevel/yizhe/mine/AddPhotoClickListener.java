/*
 * Taps on photo grid cells: the position captured at construction selects an item in the
 * activity's list, and only the add slot launches the multi-photo picker, which reports back to
 * the activity.
 */
package com.dordevel.yizhe.mine;

import android.view.View;

import com.dordevel.yizhe.photo.MultiPhotoActivity;

class AddPhotoClickListener implements View.OnClickListener {
	final RequestAuthenticationActivity.ImageGridAdapter adapter;
	private final int position;

	AddPhotoClickListener(RequestAuthenticationActivity.ImageGridAdapter adapter, int position) {
	    this.adapter = adapter;
	    this.position = position;
	}

	@Override
	public void onClick(View paramView) {
	    // With no list yet there is nothing to look up, so the tap is dropped.
	    if (adapter.activity.items == null) {
	    	return;
	    }
	    
	    RequestAuthenticationActivity.PhotoItem item = adapter.activity.items.get(position);
	    
	    // Only state 0 items (the add slot) open the picker; other items ignore the tap.
	    if (item.state == 0) {
	    	MultiPhotoActivity.startForResult(adapter.activity, 5, 7);
	    }
	}
}
