/*
 * Click handler that finishes the activity hosting SettingsFragment, so the fragment must still be
 * attached.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

class FinishActivityListener implements View.OnClickListener {
    final SettingsFragment outer;

    FinishActivityListener(SettingsFragment fragment) {
        outer = fragment;

    }

    @Override
    public void onClick(View v) {
        outer.getActivity().finish();
    }
}
