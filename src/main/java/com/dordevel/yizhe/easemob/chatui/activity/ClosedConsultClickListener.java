/*
 * On click, when chatStatus is 1, it makes the message box unfocusable and tells the user the
 * consultation is closed. Any other status leaves the click without effect.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

class ClosedConsultClickListener implements View.OnClickListener {
    final ChatActivity activity;

    ClosedConsultClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        if (activity.chatStatus == 1) {
            activity.messageEditText.setFocusable(false);
            activity.showToast(0, "此会诊已经关闭");
        }
    }

}
