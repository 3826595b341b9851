/*
 * Touch listener that leaves delete mode: a press while the adapter is in deleteMode turns the
 * mode off and redraws the grid.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.MotionEvent;
import android.view.View;

class GroupDetailsTouchListener implements View.OnTouchListener {
    final GroupDetailsActivity activity;

    GroupDetailsTouchListener(GroupDetailsActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 进入非删除模式
                if (activity.adapter.deleteMode) {
                    activity.adapter.deleteMode = false;
                    activity.adapter.notifyDataSetChanged();
                    // Returning true consumes this press, so it does not also act on the touched
                    // view. Every other event, and a press outside delete mode, returns false and
                    // is passed on.
                    return true;
                }
                break;

            default:
                break;
        }
        return false;
    }
}
