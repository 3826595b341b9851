/*
 * On click, opens the bound URL string through WebContainerActivity.open with the adapter's
 * context.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import android.view.View;

import com.dordevel.yizhe.util.WebContainerActivity;

class WebClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    private final String url;

    WebClickListener(MessageAdapter messageAdapter, String str) {
        this.adapter = messageAdapter;
        this.url = str;
    }

    @Override
    public void onClick(View view) {
        WebContainerActivity.open(this.adapter.context, this.url, false);
    }
}
