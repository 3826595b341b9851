/*
 * UI-thread step after a failed image download that closes ShowBigImage's progress dialog and
 * shows its placeholder. Unlike DecodeImageTask, it assumes the dialog is non-null.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

class ImageDownloadFailedTask implements Runnable {
    final ImageDownloadCallback outer;

    ImageDownloadFailedTask(ImageDownloadCallback callback) {
        outer = callback;
    }

    @Override
    public void run() {
        outer.outer.progressDialog.dismiss();
        outer.outer.imageView.setImageResource(outer.outer.placeholderRes);
    }
}
