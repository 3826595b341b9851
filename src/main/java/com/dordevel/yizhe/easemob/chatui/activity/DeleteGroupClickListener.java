/*
 * Confirm button of the popup: it starts dissolving the current group through destroyGroup, then
 * closes the popup without waiting for the result.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

class DeleteGroupClickListener implements View.OnClickListener {
    final GroupDetailsActivity activity;

    DeleteGroupClickListener(GroupDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.destroyGroup(activity.groupId);
        activity.popupDialog.dismiss();
    }
}
