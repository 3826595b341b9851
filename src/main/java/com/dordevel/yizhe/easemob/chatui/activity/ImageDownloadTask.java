/*
 * Runnable that downloads an image from the given URL straight into ShowBigImage's localPath,
 * using the app key from the chat config. The manager, extra params and callback come from the
 * caller, so this class only fixes the destination and the key. localPath is read when the task
 * runs, not when it is built.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.easemob.chat.EMChatConfig;
import com.easemob.cloud.CloudOperationCallback;
import com.easemob.cloud.HttpFileManager;

import java.util.Map;

class ImageDownloadTask implements Runnable {
    final ShowBigImage outer;
    private final HttpFileManager fileManager;
    private final String url;
    private final Map params;
    private final CloudOperationCallback callback;

    ImageDownloadTask(ShowBigImage image, HttpFileManager manager, String s, Map map, CloudOperationCallback callbackParam) {
        outer = image;
        fileManager = manager;
        url = s;
        params = map;
        callback = callbackParam;
    }

    @Override
    public void run() {
        fileManager.downloadFile(url, outer.localPath, EMChatConfig.getInstance().APPKEY, params, callback);
    }
}
