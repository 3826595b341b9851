/*
 * Removes a photo from the authentication grid. On tap it first hides the cell's label view, then
 * asks the activity to remove the item at the position captured when this listener was built.
 */
package com.dordevel.yizhe.mine;

import android.view.View;

class PhotoDeleteClickListener implements View.OnClickListener {
	final RequestAuthenticationActivity.ImageGridAdapter adapter;
	private final RequestAuthenticationActivity.ImageGridAdapter.ViewHolder holder;
	private final int position;

	PhotoDeleteClickListener(RequestAuthenticationActivity.ImageGridAdapter adapter, 
			RequestAuthenticationActivity.ImageGridAdapter.ViewHolder holder, int position) {
	    this.adapter = adapter;
	    this.holder = holder;
	    this.position = position;
	}

	@Override
	public void onClick(View paramView) {
	    holder.labelView.setVisibility(View.GONE);
	    adapter.activity.removeImageItem(position);
	}
}
