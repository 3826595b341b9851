/*
 * Runs a patient search when the keyboard's search action or an Enter key arrives. It shows the
 * weather banner, sets loadOnResume, hides the soft keyboard and then calls onResume directly.
 */
package com.dordevel.yizhe.fragment;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final MyPatientListFragment fragment;

    SearchEditorActionListener(MyPatientListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // event is null for plain IME actions, hence the null check.
        if ((actionId == EditorInfo.IME_ACTION_SEARCH) || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
            fragment.showWeatherBanner();
            fragment.loadOnResume = true;
            InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(fragment.searchInput.getWindowToken(), 0);

            fragment.onResume();
            // Returning true consumes the action, while false leaves other actions to the default
            // handling.
            return true;
        } else {
            return false;
        }
    }
}
