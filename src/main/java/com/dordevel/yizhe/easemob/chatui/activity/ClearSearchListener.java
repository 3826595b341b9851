package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

/**
 * Empties the search box, which shows every conversation again, and hides the keyboard.
 */
class ClearSearchListener implements View.OnClickListener {
    final ChatAllHistoryFragment fragment;

    ClearSearchListener(ChatAllHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.searchEditText.getText().clear();
        fragment.hideKeyboard();
    }
}
