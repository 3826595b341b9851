/*
 * When the recorded video finishes playing, restores the preview layout: the thumbnail and play
 * button reappear, the playback view is removed from the layout, and the preview view shows again.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.media.MediaPlayer;
import android.view.View;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final RecorderVideoActivityShow outer;

    VideoCompletionListener(RecorderVideoActivityShow show) {
        outer = show;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        outer.thumbnailImage.setVisibility(View.VISIBLE);
        outer.playVideoButton.setVisibility(View.VISIBLE);
        outer.playbackView.setVisibility(View.GONE);
        outer.previewView.setVisibility(View.VISIBLE);
    }
}
