package com.dordevel.yizhe.mine;

import android.view.View;

import com.dordevel.yizhe.photo.MultiPhotoActivity;

class AddPhotoClickListener implements View.OnClickListener {
	final InfoModifyRequstActivity.PhotoAdapter adapter;
	private final int position;

	AddPhotoClickListener(InfoModifyRequstActivity.PhotoAdapter adapter, int position) {
	    this.adapter = adapter;
	    this.position = position;
	}

	@Override
	public void onClick(View paramView) {
	    if (adapter.activity.photos == null) {
	    	return;
	    }
	    
	    // position is the index captured when the listener was created.
	    InfoModifyRequstActivity.PhotoItem item = adapter.activity.photos.get(position);
	    
	    // Only type 0 items open the picker; other items ignore the tap.
	    if (item.type == 0) {
	    	MultiPhotoActivity.startForResult(adapter.activity, 5, 7);
	    }
	}
}
