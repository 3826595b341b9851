package com.dordevel.yizhe.easemob.chatui.activity;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final RecorderVideoActivityShow outer;

    VideoCompletionListener(RecorderVideoActivityShow show) {
        outer = show;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // Restores the preview state. Thumbnail, play button and preview become VISIBLE (0), and
        // playback becomes GONE (8).
        outer.thumbnailImage.setVisibility(0);
        outer.playVideoButton.setVisibility(0);
        outer.playbackView.setVisibility(8);
        outer.previewView.setVisibility(0);
    }
}
