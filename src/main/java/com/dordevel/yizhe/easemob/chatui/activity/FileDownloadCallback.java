/*
 * Receives file-download events and hands each one to ShowNormalFileActivity's UI thread as a
 * small task. It reaches the activity through the FileDownloadTask that created it. Success opens
 * the file, progress updates the dialog, and an error cleans up.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.easemob.cloud.CloudOperationCallback;

class FileDownloadCallback implements CloudOperationCallback {
    final FileDownloadTask outer;

    FileDownloadCallback(FileDownloadTask task) {
        outer = task;
    }

    @Override
    public void onSuccess(String result) {
        outer.outer.runOnUiThread(new OpenFileTask(this));
    }

    @Override
    public void onProgress(final int i) {
        outer.outer.runOnUiThread(new FileProgressTask(this, i));
    }

    @Override
    public void onError(final String error) {
        outer.outer.runOnUiThread(new FileDownloadErrorTask(this, error));
    }
}
