/*
 * Acts on message 1 by reading activity.updateModel. When an update applies, it initialises the
 * update manager, records the download size and shows the update prompt.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.os.Handler;
import android.os.Message;

import com.dordevel.yizhe.util.http.model.UpDateModel;

import updater.core.info.UpdateSizeHolder;

    class UpdateHandler extends Handler {
        final LoginActivity activity;

        UpdateHandler(LoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    UpDateModel.ModelData d = null;
                    if (activity.updateModel != null) {
                        d = activity.updateModel.data;
                    }
                    // No prompt is shown unless the model and its data exist, us is non-zero and
                    // activity.updateId is 1.
                    if (activity.updateModel == null || d == null || d.us == 0
                            || activity.updateId != 1) {
                    } else {
                        activity.updateManager.init(activity);
                        long updateSize = d.size;
                        UpdateSizeHolder.setSize(updateSize);
                        // Only us 1 or 2 shows the prompt, both with the same arguments; another
                        // value such as 3 still initialises the manager and records the size.
                        if (d.us == 1) {
                            activity.updateManager.showUpdate(activity, null, false, null, 2);
                        } else if (d.us == 2) {
                            activity.updateManager.showUpdate(activity, null, false, null, 2);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
