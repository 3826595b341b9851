/*
 * On a playback error in the photo pager, sets the pager adapter's locked flag, shows the given
 * image and pauses the video.
 */
package com.dordevel.yizhe.home;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final PatientDataPhotoActivity.PhotoPagerAdapter holder;
    private final ImageView imageView;
    private final VideoView videoView;


    VideoErrorListener(PatientDataPhotoActivity.PhotoPagerAdapter var1, ImageView imageView, VideoView videoView) {
        this.holder = var1;
        this.imageView = imageView;
        this.videoView = videoView;
    }

    public boolean onError(MediaPlayer paramMediaPlayer, int paramInt1, int paramInt2) {
        // locked makes VideoPlayClickListener set the video path again on the next click.
        this.holder.locked = true;
        this.imageView.setVisibility(View.VISIBLE);
        this.videoView.pause();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }
}
