/*
 * Long-press handler for one image-grid cell that may reveal the cell's delete label.
 */
package com.dordevel.yizhe.mine;

import android.view.View;

/**
 * 长按选择item的事件,由该点击方法传入点击项position(在列表中位置)
 *
 */
class RequestAuthItemLongClickListener implements View.OnLongClickListener {
  
    private final int position;
    final RequestAuthenticationActivity.ImageGridAdapter adapter;
    private final RequestAuthenticationActivity.ImageGridAdapter.ViewHolder holder;
    
    RequestAuthItemLongClickListener(RequestAuthenticationActivity.ImageGridAdapter adapter, final int position,
                          final RequestAuthenticationActivity.ImageGridAdapter.ViewHolder holder) {
    	this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }
   
    /**
     * Returns true whether or not the label is shown, so the long press is always consumed. The
     * label appears when the item list is null, when the cell is not the last one, or when the
     * list already holds six or more items; for example, with 4 items, position 3 shows nothing,
     * while positions 0 to 2 show the label.
     */
    @Override
    public boolean onLongClick(View v) {
        /**
         * 长按添加图片的item不会有效果
         */
        if (adapter.activity.items == null
                || position != adapter.activity.items.size() - 1
                || adapter.activity.items.size() >= 6) {
            holder.labelView.setVisibility(View.VISIBLE);
        }
        return true;
    }
}
