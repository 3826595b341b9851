/*
 * Opens HostInfoActivity's profile for the account currently logged into the Easemob chat manager.
 */
package com.dordevel.yizhe.fragment;

import android.view.View;

import com.easemob.chat.EMChatManager;
import com.dordevel.yizhe.mine.HostInfoActivity;

class HostInfoClickListener implements View.OnClickListener {
    final MineFragment fragment;

    HostInfoClickListener(MineFragment mineFragment) {
        this.fragment = mineFragment;
    }

    @Override
    public void onClick(View view) {
        try {
            // Defaults to "" when the chat manager instance is null.
            String accountId = "";
            if (EMChatManager.getInstance() != null) {
                accountId = EMChatManager.getInstance().getCurrentUser();
            }
            HostInfoActivity.openProfile(fragment.getActivity(), accountId);
        } catch (Exception e) {
            // On any exception while reading the user or opening the profile, the profile is
            // opened again with an empty account id, and the trace is printed.
            HostInfoActivity.openProfile(fragment.getActivity(), "");
            e.printStackTrace();
        }
    }
}
