/*
 * Watches the search box of ChatAllHistoryFragment. Each change passes the whole current text to
 * the conversation adapter's filter and shows the clear button only while text is present.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Filters the conversations by the typed prefix; the clear button shows while there is text.
 */
class SearchTextWatcher implements TextWatcher {
    final ChatAllHistoryFragment fragment;

    SearchTextWatcher(ChatAllHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.conversationAdapter.getFilter().filter(s);
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        fragment.searchClearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
