package com.dordevel.yizhe.home;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final PatientDataPhotoActivity.PhotoPagerAdapter holder;
    private final ImageView imageView;
    private final ProgressBar progressBar;


    VideoPreparedListener(PatientDataPhotoActivity.PhotoPagerAdapter var1, ImageView imageView, ProgressBar progressBar) {
        this.holder = var1;
        this.imageView = imageView;
        this.progressBar = progressBar;
    }

    /**
     * Once the source is prepared, the cover image and progress bar are hidden. The video view
     * starts playback itself once its page is the one shown.
     */
    public void onPrepared(MediaPlayer paramMediaPlayer) {
        this.imageView.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.GONE);
    }
}
