/*
 * Handles download events for ShowBigImage and posts every UI change back with runOnUiThread.
 * Success starts a DecodeImageTask, an error shows the placeholder, and progress writes a
 * percentage into the dialog.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.util.Log;

import com.easemob.cloud.CloudOperationCallback;

import java.io.File;

class ImageDownloadCallback implements CloudOperationCallback {
    final ShowBigImage outer;

    ImageDownloadCallback(ShowBigImage image) {
        outer = image;
    }

    @Override
    public void onSuccess(String resultMsg) {
        outer.runOnUiThread(new DecodeImageTask(this));
    }

    @Override
    public void onError(String msg) {
        Log.e("###", "offline file transfer error:" + msg);
        // Anything already written to localPath is deleted before the placeholder is shown.
        File file = new File(outer.localPath);
        if (file.exists()) {
            file.delete();
        }
        outer.runOnUiThread(new ImageDownloadFailedTask(this));

    }

    @Override
    public void onProgress(final int progress) {
        Log.d("ease", "Progress: " + progress);
        outer.runOnUiThread(new ImageDownloadProgressTask(this, progress));
    }

}
