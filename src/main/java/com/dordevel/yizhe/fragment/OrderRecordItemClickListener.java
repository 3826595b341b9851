/*
 * Item-click listener that keeps a reference to the OrderRecordDepositListFragment it was built
 * for, given through its package-private constructor.
 */
package com.dordevel.yizhe.fragment;

import android.view.View;
import android.widget.AdapterView;

class OrderRecordItemClickListener implements AdapterView.OnItemClickListener {
    final OrderRecordDepositListFragment fragment;

    OrderRecordItemClickListener(OrderRecordDepositListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
