/*
 * Acts as the click listener for one voice message row, and the static playing field links all
 * instances so that starting a clip stops the current one. On a tap, any playing clip is stopped,
 * and a tap on the same message ends there. If the clip has no local file, a fetch task is
 * started; otherwise a MediaPlayer is prepared and started, the icon animation runs, and an
 * unacknowledged received message is marked read. The stop and completion paths both reset the
 * icon and clear playing.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;

import java.io.File;

/**
 * Plays one voice message when its row is tapped; a tap while it plays stops it. A received clip
 * not yet fetched is fetched first (FetchMessagesTask) and plays on the next tap.
 */
class VoiceChatAdapter implements View.OnClickListener {
	/** The clip playing now, so that starting another stops it. */
	static VoiceChatAdapter playing;

	/**
	 * Non-null only from a successful start until stop releases it.
	 */
	MediaPlayer mediaPlayer;
	final EMMessage message;
	final BaseAdapter adapter;
	private final ImageView voiceImage;
	private final ImageView unreadDot;
	private final Activity activity;

	VoiceChatAdapter(EMMessage message, ImageView voiceImage, ImageView unreadDot, BaseAdapter adapter, Activity activity) {
		this.message = message;
		this.voiceImage = voiceImage;
		this.unreadDot = unreadDot;
		this.adapter = adapter;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (playing != null) {
			// Identity comparison makes a second tap on the same message act as a stop toggle. A
			// tap on a different message stops the old clip and goes on to play the new one.
			boolean same = playing.message == message;
			playing.stop();
			if (same)
				return;
		}
		String path = ((VoiceMessageBody) message.getBody()).getLocalUrl();
		// A null path or a file not yet on disk shows a toast and starts the fetch. Nothing plays
		// on this tap.
		if (path == null || !new File(path).exists()) {
			Toast.makeText(activity, "正在下载语音，稍后点击", Toast.LENGTH_SHORT).show();
			new FetchMessagesTask(this).execute();
			return;
		}
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();
			mediaPlayer.setOnCompletionListener(new AudioCompletionListener(this));
			mediaPlayer.start();
		} catch (Exception e) {
			// If setDataSource, prepare or start throws, the player is released and cleared, and
			// playing is left unset.
			mediaPlayer.release();
			mediaPlayer = null;
			Toast.makeText(activity, "无法播放此语音", Toast.LENGTH_SHORT).show();
			return;
		}
		// Set only after start succeeded, so playing never points at an instance with a failed
		// player.
		playing = this;
		Drawable drawable = voiceImage.getDrawable();
		if (drawable instanceof AnimationDrawable)
			((AnimationDrawable) drawable).start();
		// Only received messages not yet acked are handled here: the flag is set first, the unread
		// dot is hidden, and the read ack is sent. If the ack throws, it is only printed, and
		// isAcked stays true.
		if (message.direct == EMMessage.Direct.RECEIVE && !message.isAcked) {
			message.isAcked = true;
			if (unreadDot != null)
				unreadDot.setVisibility(View.INVISIBLE);
			try {
				EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
		}
	}

	private void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// Runs even when there is no player, so the icon and the playing reference are reset in
		// every case.
		onPlayCompleted();
	}

	/** The clip ended or was stopped: its icon rests again. */
	void onPlayCompleted() {
		Drawable drawable = voiceImage.getDrawable();
		if (drawable instanceof AnimationDrawable) {
			((AnimationDrawable) drawable).stop();
			((AnimationDrawable) drawable).selectDrawable(0);
		}
		// Cleared only when this instance is the current one, so a stale instance cannot clear
		// another clip's reference.
		if (playing == this)
			playing = null;
	}
}
