/*
 * Closes the given activity when the clicked view is tapped; the title bar's back button uses it.
 */
package com.dordevel.yizhe;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final BaseActivity activity;

    BackClickListener(BaseActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
