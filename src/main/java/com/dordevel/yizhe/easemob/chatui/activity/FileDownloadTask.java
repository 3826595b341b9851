/*
 * Runnable that downloads a file message's attachment from its remote URL to its local URL. It
 * uses HttpFileManager against the configured storage URL with the app key. Results come back
 * through a FileDownloadCallback built from this task, which that callback uses to reach the
 * activity.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.easemob.chat.EMChatConfig;
import com.easemob.chat.FileMessageBody;
import com.easemob.cloud.HttpFileManager;

import java.util.Map;

class FileDownloadTask implements Runnable {
    final ShowNormalFileActivity outer;
    private final FileMessageBody body;
    /**
     * Extra request parameters, passed to downloadFile without changes.
     */
    private final Map params;

    FileDownloadTask(ShowNormalFileActivity activity, FileMessageBody fileBody, Map map) {
        outer = activity;
        body = fileBody;
        params = map;
    }

    @Override
    public void run() {
        HttpFileManager httpFileMgr = new HttpFileManager(outer, EMChatConfig.getInstance().getStorageUrl());
        httpFileMgr.downloadFile(body.getRemoteUrl(), body.getLocalUrl(), EMChatConfig.getInstance().APPKEY, params, new FileDownloadCallback(this));
    }
}
