package com.dordevel.yizhe.easemob.chatui.activity;

import android.widget.Toast;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

/**
 * 屏蔽群消息: blocks (or unblocks) the group's messages for the current user off the main thread; the
 * details are then fetched again, which sets the switch from the group's state.
 */
class BlockGroupMessageTask implements Runnable {
    final GroupDetailsActivity activity;
    private final boolean block;

    BlockGroupMessageTask(GroupDetailsActivity activity, boolean block) {
        this.activity = activity;
        this.block = block;
    }

    public void run() {
        boolean done = true;
        try {
            if (block)
                EMGroupManager.getInstance().blockGroupMessage(activity.groupId);
            else
                EMGroupManager.getInstance().unblockGroupMessage(activity.groupId);
        } catch (EaseMobException e) {
            done = false;
        }
        final boolean success = done;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                activity.hideLoading();
                if (success)
                    activity.reloadGroup();
                else
                    Toast.makeText(activity.getApplicationContext(), "操作失败,请检查网络或稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
