/*
 * Applies one download percentage to ShowNormalFileActivity's progress dialog on the UI thread;
 * the dialog must be non-null.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

class FileProgressTask implements Runnable {
    final FileDownloadCallback outer;
    private final int progress;

    FileProgressTask(FileDownloadCallback callback, int i) {
        outer = callback;
        progress = i;
    }

    @Override
    public void run() {
        outer.outer.outer.progressDialog.setProgress(progress);
    }
}
