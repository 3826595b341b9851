/*
 * Deletes one contact row by removing its map entry and key, refreshing the activity list, then
 * redrawing the adapter.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import android.view.View;

import com.dordevel.yizhe.home.SecretInfoActivity;

class DeleteClickListener implements View.OnClickListener {
    private final int position;

    DeleteClickListener(ContactDeleteAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View arg0) {
        // The map entry goes first, because its key is read from the list before that slot is
        // removed.
        adapter.phoneMap.remove(adapter.keys.get(position));
        adapter.keys.remove(position);
        SecretInfoActivity.refreshEmergencyList();
        adapter.notifyDataSetChanged();

    }
    final ContactDeleteAdapter adapter;
}
