/*
 * Search text callback for the history fragment. When a search yields zero matches, it formats
 * search_result with the typed prefix, renders it as HTML and shows it. Any other count hides the
 * text view.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.text.Html;
import android.view.View;

import com.dordevel.yizhe.R;

class SearchResultCallback implements ChatAllHistoryFragment.TextChangeCallback {
    final ChatAllHistoryFragment fragment;

    SearchResultCallback(ChatAllHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(int count, CharSequence prefixStr) {
        if (count == 0) {
            // The string resource takes prefixStr as its format argument, and the result goes
            // through Html.fromHtml, so markup in the resource is rendered.
            String exchange = fragment.getString(
                    R.string.search_result, prefixStr);
            fragment.searchTextView.setText(Html.fromHtml(exchange));
            fragment.searchTextView.setVisibility(View.VISIBLE);
        } else
            fragment.searchTextView.setVisibility(View.GONE);
    }
}
