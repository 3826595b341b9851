/*
 * UI-thread step that writes the latest download percentage into ShowBigImage's progress dialog;
 * for example, a progress of 42 gives a message ending in 42%.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

class ImageDownloadProgressTask implements Runnable {
    final ImageDownloadCallback outer;
    private final int progress;

    ImageDownloadProgressTask(ImageDownloadCallback callback, int i) {
        outer = callback;
        progress = i;
    }

    @Override
    public void run() {
        outer.outer.progressDialog.setMessage("下载图片: " + progress + "%");
    }
}
