package com.dordevel.yizhe.mine;

import android.view.View;

class PhotoLongClickListener implements View.OnLongClickListener {
	final InfoModifyRequstActivity.PhotoAdapter adapter;
	private final InfoModifyRequstActivity.PhotoAdapter.PhotoViewHolder holder;
	private final int position;

	PhotoLongClickListener(InfoModifyRequstActivity.PhotoAdapter adapter, int position,
			InfoModifyRequstActivity.PhotoAdapter.PhotoViewHolder holder) {
	    this.adapter = adapter;
	    this.position = position;
	    this.holder = holder;
	}


	@Override
	public boolean onLongClick(View arg0) {
	    // Shows the delete badge unless this is the last slot while fewer than 6 photos exist.
	    // With 4 photos, position 3 gets none; at 6, every position does.
	    if ((adapter.activity.photos == null) || (position != adapter.activity.photos.size() - 1) || (adapter.activity.photos.size() >= 6)) {
	    	holder.deleteView.setVisibility(View.VISIBLE);
		}
	    
	    // Returning true consumes the long press, so no click follows.
	    return true;
	}
}
