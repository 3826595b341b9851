/*
 * Opens SetupBaseSettingActivity with the service flag, call status and url from MineFragment's
 * flagModel.
 */
package com.dordevel.yizhe.fragment;

import android.view.View;

import com.dordevel.yizhe.mine.SetupBaseSettingActivity;

class SettingClickListener implements View.OnClickListener {
    final MineFragment fragment;

    SettingClickListener(MineFragment mineFragment) {
        this.fragment = mineFragment;
    }

    @Override
    public void onClick(View view) {
        int service = 0;
        int status = 0;
        String url = "";
        // Without a flag model the activity gets 0, 0 and ""; when one is present, its data must
        // be non-null.
        if (fragment.flagModel != null) {
            service = fragment.flagModel.data.is_service;
            status = fragment.flagModel.data.callstatus;
            url = fragment.flagModel.data.url;
        }
        SetupBaseSettingActivity.start(fragment.getActivity(), service, status, url);
    }
}
