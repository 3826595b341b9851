/*
 * Runs on the UI thread after a full-size image download succeeds. It decodes the file at
 * ShowBigImage's localPath scaled to the screen, shows either the image or a placeholder, and
 * closes the progress dialog. It reaches the activity through the callback's own outer field.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.util.DisplayMetrics;

import com.easemob.util.ImageUtils;
import com.dordevel.yizhe.easemob.chatui.utils.ImageCache;

class DecodeImageTask implements Runnable {
    final ImageDownloadCallback outer;

    DecodeImageTask(ImageDownloadCallback callback) {
        outer = callback;
    }

    @Override
    public void run() {
        DisplayMetrics metrics = new DisplayMetrics();
        // The screen size bounds the decode, so a large photo is not loaded at full resolution.
        outer.outer.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        outer.outer.bitmap = ImageUtils.decodeScaleImage(outer.outer.localPath, screenWidth, screenHeight);
        // A null bitmap means the file could not be decoded, so the placeholder is shown and
        // downloaded is not set. Only a decoded image is cached and marks the download done.
        if (outer.outer.bitmap == null) {
            outer.outer.imageView.setImageResource(outer.outer.placeholderRes);
        } else {
            outer.outer.imageView.setImageBitmap(outer.outer.bitmap);
            ImageCache.getInstance().put(outer.outer.localPath, outer.outer.bitmap);
            outer.outer.downloaded = true;
        }
        // The dialog is dismissed only when it exists.
        if (outer.outer.progressDialog != null) {
            outer.outer.progressDialog.dismiss();
        }
    }
}
