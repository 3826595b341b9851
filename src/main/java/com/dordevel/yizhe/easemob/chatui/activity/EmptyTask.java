/*
 * Runnable tied to a DownloadViewHolder; posting it has no effect.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

/**
 * 无操作
 */
class EmptyTask implements Runnable {
    final DownloadViewHolder owner;

    EmptyTask(DownloadViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

    }

}
