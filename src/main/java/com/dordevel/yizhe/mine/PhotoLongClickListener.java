/*
 * Long-pressing a grid cell reveals its label view, the same view PhotoDeleteClickListener hides
 * again. The label stays hidden only for the last cell while the list holds fewer than six items,
 * and the press is always reported as consumed.
 */
package com.dordevel.yizhe.mine;

import android.view.View;

class PhotoLongClickListener implements View.OnLongClickListener {
	final RequestAuthenticationActivity.ImageGridAdapter adapter;
	private final RequestAuthenticationActivity.ImageGridAdapter.ViewHolder holder;
	private final int position;

	PhotoLongClickListener(RequestAuthenticationActivity.ImageGridAdapter adapter, int position,
			RequestAuthenticationActivity.ImageGridAdapter.ViewHolder holder) {
	    this.adapter = adapter;
	    this.position = position;
	    this.holder = holder;
	}


	@Override
	public boolean onLongClick(View arg0) {
	    if ((adapter.activity.items == null) || (position != adapter.activity.items.size() - 1) || (adapter.activity.items.size() >= 6)) {
	    	holder.labelView.setVisibility(View.VISIBLE);
		}
	    
	    return true;
	}
}
