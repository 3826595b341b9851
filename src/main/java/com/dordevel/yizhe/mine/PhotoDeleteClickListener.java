package com.dordevel.yizhe.mine;

import android.view.View;

class PhotoDeleteClickListener implements View.OnClickListener {
	final InfoModifyRequstActivity.PhotoAdapter adapter;
	private final InfoModifyRequstActivity.PhotoAdapter.PhotoViewHolder holder;
	private final int position;

	PhotoDeleteClickListener(InfoModifyRequstActivity.PhotoAdapter adapter, 
			InfoModifyRequstActivity.PhotoAdapter.PhotoViewHolder holder, int position) {
	    this.adapter = adapter;
	    this.holder = holder;
	    this.position = position;
	}

	@Override
	public void onClick(View paramView) {
	    // Hides the badge, then removes the photo at the position captured at bind time.
	    holder.deleteView.setVisibility(View.GONE);
	    adapter.activity.removePhoto(position);
	}
}
