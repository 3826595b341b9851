/*
 * Runs after a successful download. It opens the local file through FileUtils, then finishes
 * ShowNormalFileActivity.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.easemob.util.FileUtils;

class OpenFileTask implements Runnable {
    final FileDownloadCallback outer;

    OpenFileTask(FileDownloadCallback callback) {
        outer = callback;
    }

    @Override
    public void run() {
        FileUtils.openFile(outer.outer.outer.localFile, outer.outer.outer);
        outer.outer.outer.finish();

    }
}
