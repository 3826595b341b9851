package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the list hides the keyboard and lets the list handle the touch.
 */
class ChatHistoryTouchListener implements View.OnTouchListener {
    final ChatHistoryFragment fragment;

    ChatHistoryTouchListener(ChatHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (fragment.getActivity().getCurrentFocus() != null)
            fragment.inputMethodManager.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
        return false;
    }
}
