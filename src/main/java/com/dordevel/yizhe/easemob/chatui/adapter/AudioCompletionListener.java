/*
 * Frees the owner's MediaPlayer when playback ends, clears the owner's player field, then calls
 * its onPlayCompleted.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import android.media.MediaPlayer;

class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
    AudioCompletionListener(VoiceChatAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer arg0) {
        owner.mediaPlayer.release();
        // Cleared only after release, so the owner no longer holds the freed player.
        owner.mediaPlayer = null;
        owner.onPlayCompleted();

    }
    final VoiceChatAdapter owner;
}
