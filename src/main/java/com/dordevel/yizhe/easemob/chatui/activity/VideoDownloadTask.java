/*
 * Runnable that downloads a video file through HttpFileManager into ShowVideoActivity's
 * localFilePath, passing the chat SDK's app key along with the caller's params and callback.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.easemob.chat.EMChatConfig;
import com.easemob.cloud.CloudOperationCallback;
import com.easemob.cloud.HttpFileManager;

import java.util.Map;

/**
 * 后台下载视频文件
 */
class VideoDownloadTask implements Runnable {
    final ShowVideoActivity activity;
    private final HttpFileManager downloader;
    private final String fileName;
    private final Map params;
    private final CloudOperationCallback callback;

    VideoDownloadTask(ShowVideoActivity activity, HttpFileManager manager, String fileName, Map params,
                      CloudOperationCallback callback) {
        this.activity = activity;
        downloader = manager;
        this.fileName = fileName;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        // localFilePath and APPKEY are read when run starts, not when the task is built, so the
        // path must already be set then.
        downloader.downloadFile(fileName, activity.localFilePath, EMChatConfig.getInstance().APPKEY, params,
                callback);
    }

}
