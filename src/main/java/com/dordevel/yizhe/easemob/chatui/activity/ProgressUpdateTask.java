/*
 * Runnable that applies a progress value, fixed when it is built, to the progress bar of the
 * owner's activity.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

/**
 * 进度更新
 */
class ProgressUpdateTask implements Runnable {
    final DownloadViewHolder owner;
    private final int progress;

    ProgressUpdateTask(DownloadViewHolder owner, int progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public void run() {
        this.owner.activity.progressBar.setProgress(this.progress);
    }

}
