/*
 * Listens for the end of a video shown in PatientDataPhotoActivity's photo pager. When playback
 * completes, it pauses the given video view and makes the given image view visible again, as
 * VideoErrorListener also does on an error.
 */
package com.dordevel.yizhe.home;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final PatientDataPhotoActivity.PhotoPagerAdapter holder;
    private final VideoView videoView;
    private final ImageView imageView;


    VideoCompletionListener(PatientDataPhotoActivity.PhotoPagerAdapter var1, VideoView videoView, ImageView imageView) {
        this.holder = var1;
        this.videoView = videoView;
        this.imageView = imageView;
    }

    public void onCompletion(MediaPlayer paramMediaPlayer) {
        this.videoView.pause();
        this.imageView.setVisibility(View.VISIBLE);
    }
}
