/*
 * Click listener that opens the history fragment's more menu through showMoreMenu, whatever view
 * was clicked.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

class HistoryClickListener implements View.OnClickListener {
    final ChatAllHistoryFragment fragment;

    HistoryClickListener(ChatAllHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showMoreMenu();
    }
}
