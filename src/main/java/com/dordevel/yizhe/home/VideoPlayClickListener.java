/*
 * Starts a video in the photo pager when clicked: it hides the given image view and starts the
 * video view, first setting the source again when the adapter is locked.
 */
package com.dordevel.yizhe.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

class VideoPlayClickListener implements View.OnClickListener {
    final PatientDataPhotoActivity.PhotoPagerAdapter holder;
    private final VideoView videoView;
    private final int position;
    private final ImageView imageView;


    VideoPlayClickListener(PatientDataPhotoActivity.PhotoPagerAdapter var1, VideoView videoView,
                           int position, ImageView imageView) {
        this.holder = var1;
        this.videoView = videoView;
        this.position = position;
        this.imageView = imageView;
    }

    public void onClick(View paramView) {
        // The path is the video_url of the photo at this listener's position; without the lock,
        // the view keeps whatever source it already had.
        if (this.holder.locked)
            this.videoView.setVideoPath(this.holder.items.get(this.position).photo.video_url);
        this.imageView.setVisibility(View.GONE);
        this.videoView.start();
    }
}
