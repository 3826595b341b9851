/*
 * Posted after FetchGroupTask has stored fresh group data. It writes the name and member count
 * into the title, hides the progress bar and refreshes the member grid. It then shows only the
 * dissolve button to the owner and only the exit button to other members, and shows one of two
 * views depending on whether group messages are blocked.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.dordevel.yizhe.R;

class GroupInfoUpdatedRunnable implements Runnable {
    final FetchGroupTask task;

    GroupInfoUpdatedRunnable(FetchGroupTask task) {
        this.task = task;
    }

    public void run() {
        ((TextView) task.activity.findViewById(R.id.group_name)).setText(task.activity.group.getGroupName() + "("
                + task.activity.group.getAffiliationsCount() + "人)");
        task.activity.progressBar.setVisibility(View.INVISIBLE);
        task.activity.adapter.notifyDataSetChanged();
        // 如果自己是群主，显示解散按钮
        if (EMChatManager.getInstance().getCurrentUser().equals(task.activity.group.getOwner())) {
            task.activity.exitButton.setVisibility(View.GONE);
            task.activity.deleteButton.setVisibility(View.VISIBLE);
        } else { // 如果自己不是群主，显示退出按钮
            task.activity.exitButton.setVisibility(View.VISIBLE);
            task.activity.deleteButton.setVisibility(View.GONE);
        }
        // Exactly one of the two block views is visible: blockedOnView when getMsgBlocked() is
        // true, blockedOffView otherwise. INVISIBLE keeps the space of the hidden view.
        if (task.activity.group.getMsgBlocked()) {
            task.activity.blockedOnView.setVisibility(View.VISIBLE);
            task.activity.blockedOffView.setVisibility(View.INVISIBLE);
        } else {
            task.activity.blockedOnView.setVisibility(View.INVISIBLE);
            task.activity.blockedOffView.setVisibility(View.VISIBLE);
        }
    }
}
