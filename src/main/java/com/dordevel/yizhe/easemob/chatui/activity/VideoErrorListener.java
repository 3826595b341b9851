package com.dordevel.yizhe.easemob.chatui.activity;

import android.media.MediaPlayer;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final RecorderVideoActivityShow outer;

    VideoErrorListener(RecorderVideoActivityShow show) {
        outer = show;
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        outer.thumbnailImage.setVisibility(0);
        outer.playVideoButton.setVisibility(0);
        outer.playbackView.setVisibility(8);
        outer.previewView.setVisibility(0);
        // Returning false makes MediaPlayer also call the completion listener, after the same
        // preview reset.
        return false;
    }

}
