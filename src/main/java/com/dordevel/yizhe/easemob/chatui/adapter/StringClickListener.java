/*
 * Binds one fixed string to a view; each click passes that string to the adapter's copyText.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import android.view.View;

class StringClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    private final String text;

    StringClickListener(MessageAdapter messageAdapter, String str) {
        this.adapter = messageAdapter;
        this.text = str;
    }

    @Override
    public void onClick(View view) {
        this.adapter.copyText(this.text);
    }
}
