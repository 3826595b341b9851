/*
 * Per-cell click handler for the image grid, fixed to one position when it is built.
 */
package com.dordevel.yizhe.mine;

import android.view.View;

/**
 * 点击item事件,由该点击方法传入点击项position(在列表中位置)
 *
 */
class RequestAuthItemClickListener implements View.OnClickListener {
  
    private final int position;
    final RequestAuthenticationActivity.ImageGridAdapter adapter;
    
    RequestAuthItemClickListener(RequestAuthenticationActivity.ImageGridAdapter adapter, int position) {
    	this.adapter = adapter;
        this.position = position;
    }
   
    @Override
    public void onClick(View v) {
        // Only an item in state 0 starts picture selection; any other state, or a null item list,
        // makes the tap do nothing.
        if (adapter.activity.items != null && adapter.activity.items.get(position).state == 0) {
            adapter.activity.selectPicture(1);
        }
    }
}
