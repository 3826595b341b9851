package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the conversation list hides the keyboard and lets the list handle the touch.
 */
class ListTouchListener implements View.OnTouchListener {
    final ChatAllHistoryFragment fragment;

    ListTouchListener(ChatAllHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.hideKeyboard();
        return false;
    }
}
