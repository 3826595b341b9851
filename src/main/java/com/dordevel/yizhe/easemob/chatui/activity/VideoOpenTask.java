/*
 * UI-thread step after a video download. It hides the loading layout, resets the progress bar to
 * 0, hands the local file to another app for viewing, then finishes the activity.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

class VideoOpenTask implements Runnable {
    final DownloadViewHolder outer;

    VideoOpenTask(DownloadViewHolder holder) {
        outer = holder;
    }

    @Override
    public void run() {
        outer.outer.loadingLayout.setVisibility(View.GONE);
        outer.outer.progressBar.setProgress(0);
        // 打开文件
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The MIME type is fixed, so the file is always offered as mp4 video.
        intent.setDataAndType(Uri.fromFile(new File(outer.outer.localFilePath)), "video/mp4");
        outer.outer.startActivity(intent);
        outer.outer.finish();
    }
}
