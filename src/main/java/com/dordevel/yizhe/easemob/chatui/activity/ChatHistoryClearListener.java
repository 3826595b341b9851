package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

/**
 * Empties the search box, which shows the whole list again.
 */
class ChatHistoryClearListener implements View.OnClickListener {
    final ChatHistoryFragment fragment;

    ChatHistoryClearListener(ChatHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.searchEditText.getText().clear();
    }
}
