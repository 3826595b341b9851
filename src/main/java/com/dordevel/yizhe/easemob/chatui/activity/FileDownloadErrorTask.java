/*
 * Runs on the UI thread after a failed file download. It deletes any local file, shows a toast
 * with the error text and closes ShowNormalFileActivity.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.widget.Toast;

class FileDownloadErrorTask implements Runnable {
    final FileDownloadCallback outer;
    private final String message;

    FileDownloadErrorTask(FileDownloadCallback callback, String s) {
        outer = callback;
        message = s;
    }

    @Override
    public void run() {

        // localFile may be null, so both checks guard the delete.
        if (outer.outer.outer.localFile != null && outer.outer.outer.localFile.exists()) {
            outer.outer.outer.localFile.delete();
        }

        Toast.makeText(outer.outer.outer, "下载文件失败: " + message, Toast.LENGTH_SHORT).show();
        outer.outer.outer.finish();

    }
}
