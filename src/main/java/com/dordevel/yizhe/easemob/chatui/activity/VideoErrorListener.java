/*
 * On a playback error, restores the same preview layout as VideoCompletionListener. Returning
 * false tells MediaPlayer the error was not handled, so the completion listener is then called as
 * well.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.media.MediaPlayer;
import android.view.View;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final RecorderVideoActivityShow outer;

    VideoErrorListener(RecorderVideoActivityShow show) {
        outer = show;
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        outer.thumbnailImage.setVisibility(View.VISIBLE);
        outer.playVideoButton.setVisibility(View.VISIBLE);
        outer.playbackView.setVisibility(View.GONE);
        outer.previewView.setVisibility(View.VISIBLE);
        return false;
    }

}
