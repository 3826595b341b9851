/*
 * Refreshes the OrderRecordDepositListFragment's adapter whenever UnreadMessageManager reports
 * changed unread items; the item map passed in is not read.
 */
package com.dordevel.yizhe.fragment;

import android.util.Log;

import com.dordevel.yizhe.push.UnreadMessageManager;
import com.dordevel.yizhe.util.http.model.MessageNewModel;

import java.util.Map;

class OrderRecordChangeListener implements UnreadMessageManager.UnreadChangeListener {
    final OrderRecordDepositListFragment fragment;

    OrderRecordChangeListener(OrderRecordDepositListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUnreadChanged(Map<String, MessageNewModel.JItem> itemMap) {
        Log.d("remind", "fragment onChange");
        // Changes can arrive before the fragment has created its adapter, in which case no refresh
        // happens.
        if (fragment.adapter != null) {
            Log.d("remind", "mAdapter.notifyDataSetChanged()");
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
