/*
 * Registers a recorded video with the media scanner and, once the scan completes, takes a frame as
 * a thumbnail and opens PatientDataPhotoModifyActivity. The steps run in order:
 * onMediaScannerConnected asks for the scan, and onScanCompleted disconnects and continues. It
 * relies on scanConnection, videoPath and imagePath held by RecorderVideoActivityShow.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.dordevel.yizhe.home.PatientDataPhotoModifyActivity;

import java.io.File;

class VideoScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
    final RecorderVideoActivityShow outer;

    VideoScanClient(RecorderVideoActivityShow show) {
        outer = show;
    }

    @Override
    public void onMediaScannerConnected() {
        outer.scanConnection.scanFile(outer.videoPath, "video/*");

    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        System.out.println("scanner completed");
        outer.scanConnection.disconnect();
        // getFrameAtTime with no argument returns a representative frame, or null when none can be
        // read.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        Bitmap bitmap;
        try {
            media.setDataSource(outer.videoPath);
            bitmap = media.getFrameAtTime();
        } finally {
            // release runs even if reading the frame throws, and a failure in release is only
            // logged.
            try {
                media.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        File f = new File(outer.videoPath);

        // Without a frame no thumbnail is saved, but the next screen still opens, and imagePath is
        // passed either way.
        if (bitmap != null) {
            outer.saveBitmap(bitmap);
        }

        // The result for this launch comes back with request code 10001. Reading times needs the
        // starting intent to carry extras with a newtime long.
        outer.startActivityForResult(
                new Intent(outer, PatientDataPhotoModifyActivity.class).putExtra("uri", uri)
                        .putExtra("videourl", outer.videoPath)
                        .putExtra("imageurl", outer.imagePath)
                        .putExtra("code", 100)
                        .putExtra("times", outer.getIntent().getExtras().getLong("newtime"))
                        .putExtra("EXTRA_REQUEST_ID",
                                outer.getIntent().getStringExtra("pid"))
                        .putExtra("EXTRA_REQUEST_PATH", outer.imagePath),
                10001);
    }

}
