/*
 * Runs the group search when the keyboard's send action or an Enter key event arrives. It hides
 * the keyboard from the search field, calls onResume on GroupsActivity, and returns true to mark
 * the action handled. Other actions return false, so default handling applies.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    SearchEditorActionListener(GroupsActivity activity){
        this.activity=activity;
    }

    final GroupsActivity activity;

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        boolean result = false;

        // event may be null for IME actions, so it is checked before reading the key code.
        if (actionId == EditorInfo.IME_ACTION_SEND
                || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(activity.searchField.getWindowToken(), 0);

            activity.onResume();
            result = true;
        }

        return result;

    }
}
