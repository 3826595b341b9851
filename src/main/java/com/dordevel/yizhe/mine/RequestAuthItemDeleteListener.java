/*
 * Handles a tap on a grid cell's delete label: it hides the label and removes that position's
 * image through the activity.
 */
package com.dordevel.yizhe.mine;

import android.view.View;

/**
 * 查看删除标记的点击事件
 *
 */
class RequestAuthItemDeleteListener implements View.OnClickListener {
    
    /**
     * The position is fixed when the listener is built, so removeImageItem receives the index the
     * cell had at that time.
     */
    private final int position;
    private final RequestAuthenticationActivity.ImageGridAdapter.ViewHolder holder;
    final RequestAuthenticationActivity.ImageGridAdapter adapter;
    
    RequestAuthItemDeleteListener(RequestAuthenticationActivity.ImageGridAdapter adapter,
                        RequestAuthenticationActivity.ImageGridAdapter.ViewHolder holder, int position) {
    	this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }
    
    @Override
    public void onClick(View v) {
        // 关闭标记显示
        holder.labelView.setVisibility(View.GONE);
        // 移除当前项
        adapter.activity.removeImageItem(position);
    }
}
