/*
 * Hides the soft keyboard when the user touches the view it is attached to. This happens only if
 * the window's soft input mode is not the hidden state and some view holds focus.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardTouchListener implements View.OnTouchListener {
    HideKeyboardTouchListener(GroupsActivity activity){
        this.activity=activity;
    }

    final GroupsActivity activity;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                && activity.getCurrentFocus() != null)
            activity.inputManager.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Returning false lets the touched view still process the touch.
        return false;

    }
}
