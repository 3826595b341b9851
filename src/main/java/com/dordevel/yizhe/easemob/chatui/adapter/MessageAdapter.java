/*
 * Maps each message of one EMConversation to a row layout chosen by type and direction, binds it
 * by type, and for sent messages shows or starts the send. The messages list is reread from the
 * conversation on each notifyDataSetChanged, which the fetch and send helpers call on the UI
 * thread. Those helpers are built with this adapter and the row's MessageViewHolder and reach the
 * activity field directly. Rows are reused per view type, so each bind sets the views it uses.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.DateUtils;
import com.easemob.util.ImageUtils;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.activity.ShowBigImage;
import com.dordevel.yizhe.easemob.chatui.utils.ImageCache;
import com.dordevel.yizhe.easemob.chatui.utils.SmileUtils;
import com.dordevel.yizhe.util.UserInfoCache;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The rows of one chat: each message of the conversation by type and direction, with its send
 * status. A sent message still in CREATE is sent when its row is first drawn; a failed one shows
 * the fail icon that asks to resend it.
 */
public class MessageAdapter extends BaseAdapter {
	private static final Pattern URL = Pattern.compile("(https?://|www\\.)[^\\s]+");
	/**
	 * Indexed by getItemViewType: pair k holds the received and sent layouts for the message type
	 * with ordinal k, so this order follows that enum's order and only ordinals 0 to 5 have a
	 * layout here.
	 */
	private static final int[] ROWS = {
			R.layout.row_received_message, R.layout.row_sent_message,
			R.layout.row_received_picture, R.layout.row_sent_picture,
			R.layout.row_received_video, R.layout.row_sent_video,
			R.layout.row_received_voice, R.layout.row_sent_voice,
			R.layout.row_received_file, R.layout.row_sent_file,
			R.layout.row_received_message, R.layout.row_sent_message};

	/**
	 * Used by the helper listeners and callbacks to post work to the UI thread and to show toasts.
	 */
	Activity activity;
	Context context;
	private final EMConversation conversation;
	private final LayoutInflater inflater;
	private List<EMMessage> messages = new ArrayList<EMMessage>();

	public MessageAdapter(Activity activity, EMConversation conversation) {
		this.activity = activity;
		this.context = activity;
		this.conversation = conversation;
		inflater = LayoutInflater.from(activity);
		messages = conversation.getAllMessages();
	}

	/** Reads the conversation again before the rows are redrawn. */
	@Override
	public void notifyDataSetChanged() {
		// Must come before super, so the redraw that follows sees the new list in getCount and
		// getItem.
		messages = conversation.getAllMessages();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public EMMessage getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// One view type per ROWS entry, so a reused row always comes from the layout of its own
		// type.
		return ROWS.length;
	}

	@Override
	public int getItemViewType(int position) {
		EMMessage message = getItem(position);
		// e.g. a sent message whose type has ordinal 1 gives 1*2+1 = 3, the fourth layout in ROWS.
		return message.getType().ordinal() * 2 + (message.direct == EMMessage.Direct.SEND ? 1 : 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EMMessage message = getItem(position);
		MessageViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(ROWS[getItemViewType(position)], parent, false);
			// The holder is made once per inflated row and kept in its tag for reuse.
			holder = new MessageViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}

		// A timestamp shows above the first message and above any message sent more than 60
		// seconds after the one before; e.g. messages at 0 s and 45 s share one stamp, while 0 s
		// and 61 s get two.
		if (position == 0 || message.getMsgTime() - getItem(position - 1).getMsgTime() > 60 * 1000) {
			holder.timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
			holder.timestamp.setVisibility(View.VISIBLE);
		} else {
			holder.timestamp.setVisibility(View.GONE);
		}
		UserInfoCache.getInstance().displayHead(message.getFrom(), holder.avatar);
		if (message.direct == EMMessage.Direct.RECEIVE) {
			// Only some row layouts carry the name view, so it is null-checked; names show only in
			// group chats.
			if (holder.userName != null) {
				if (message.getChatType() == EMMessage.ChatType.GroupChat) {
					holder.userName.setVisibility(View.VISIBLE);
					UserInfoCache.getInstance().displayName(message.getFrom(), holder.userName);
				} else {
					holder.userName.setVisibility(View.GONE);
				}
			}
			// Only a one-to-one peer's avatar gets the blacklist long press; group rows get none
			// here.
			if (message.getChatType() != EMMessage.ChatType.GroupChat)
				holder.avatar.setOnLongClickListener(new BlacklistLongClickListener(this, position));
		}
		// A long press on any bubble is handled by ContextMenuLongClickListener with this row's
		// position.
		holder.bubble.setOnLongClickListener(new ContextMenuLongClickListener(this, position));

		switch (message.getType()) {
		case IMAGE:
			bindImage(message, holder);
			break;
		case VIDEO:
			bindVideo(message, holder);
			break;
		case VOICE:
			bindVoice(message, holder);
			break;
		case FILE:
			bindFile(message, holder);
			break;
		case LOCATION:
			// Location messages show only a fixed prefix string; their body is not read.
			holder.text.setText(R.string.location_prefix);
			break;
		default:
			bindText(message, holder);
			break;
		}

		// Only sent rows get a resend action and a send status.
		if (message.direct == EMMessage.Direct.SEND) {
			holder.failedView.setOnClickListener(new ResendClickListener(this, position, message));
			bindSendStatus(message, holder);
		}
		return convertView;
	}

	private void bindText(EMMessage message, MessageViewHolder holder) {
		String text = ((TextMessageBody) message.getBody()).getMessage();
		// Voice call records are text messages flagged is_voice_call; they get the voice_call
		// string in front.
		if (message.getBooleanAttribute("is_voice_call", false))
			text = activity.getString(R.string.voice_call) + text;
		holder.text.setText(SmileUtils.getSmiledText(context, text), TextView.BufferType.SPANNABLE);
		// The link is searched in the text, so a tap opens the first URL found; text without one
		// gets StringClickListener with the whole text.
		Matcher url = URL.matcher(text);
		if (url.find())
			holder.bubble.setOnClickListener(new WebClickListener(this, url.group()));
		else
			holder.bubble.setOnClickListener(new StringClickListener(this, text));
	}

	private void bindImage(EMMessage message, MessageViewHolder holder) {
		ImageMessageBody body = (ImageMessageBody) message.getBody();
		String local = body.getLocalUrl();
		if (local != null && new File(local).exists()) {
			// An existing local file shows a thumbnail and opens the big view from that file.
			holder.image.setImageBitmap(thumbnail(local));
			holder.bubble.setOnClickListener(new BigImageClickListener(Uri.fromFile(new File(local)), null));
		} else {
			holder.image.setImageResource(R.drawable.default_image);
			holder.bubble.setOnClickListener(new BigImageClickListener(null, body.getRemoteUrl()));
			// Only a received message marked SUCCESS but without a local file is fetched. Setting
			// INPROGRESS first keeps a later redraw of this row from starting a second fetch.
			if (message.direct == EMMessage.Direct.RECEIVE && message.status == EMMessage.Status.SUCCESS) {
				// The picture comes down once, off the UI thread; its row shows the progress meanwhile.
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.percentageView.setVisibility(View.VISIBLE);
				message.status = EMMessage.Status.INPROGRESS;
				// The status callback carries progress and the end of the fetch back to this row's
				// holder on the UI thread.
				message.setMessageStatusCallback(new ImageFetchCallback(this, message, holder));
				new Thread(new FetchRunnable(message)).start();
			}
		}
	}

	private void bindVideo(EMMessage message, MessageViewHolder holder) {
		VideoMessageBody body = (VideoMessageBody) message.getBody();
		String thumb = body.getLocalThumb();
		if (thumb != null && new File(thumb).exists())
			holder.image.setImageBitmap(thumbnail(thumb));
		else
			holder.image.setImageResource(R.drawable.default_image);
		// Length in seconds as mm:ss; e.g. 75 gives "01:15". Minutes above 99 give more digits, as
		// %02d only pads.
		holder.videoLength.setText(String.format("%02d:%02d", body.getLength() / 60, body.getLength() % 60));
		holder.videoSize.setText(android.text.format.Formatter.formatFileSize(context, body.getVideoFileLength()));
		holder.bubble.setOnClickListener(new VideoClickListener(this, message));
	}

	private void bindVoice(EMMessage message, MessageViewHolder holder) {
		VoiceMessageBody body = (VoiceMessageBody) message.getBody();
		// Length in seconds followed by a double quote mark; e.g. 7 shows as 7".
		holder.voiceLength.setText(body.getLength() + "\"");
		holder.bubble.setOnClickListener(new VoiceChatAdapter(message, holder.voiceImage, holder.unreadVoice, this, activity));
		// Rows without the unread dot skip this; where it exists it stays visible until isAcked is
		// true.
		if (holder.unreadVoice != null)
			holder.unreadVoice.setVisibility(message.isAcked ? View.INVISIBLE : View.VISIBLE);
	}

	private void bindFile(EMMessage message, MessageViewHolder holder) {
		NormalFileMessageBody body = (NormalFileMessageBody) message.getBody();
		holder.fileName.setText(body.getFileName());
		holder.fileSize.setText(android.text.format.Formatter.formatFileSize(context, body.getFileSize()));
		String local = body.getLocalUrl();
		// fileState exists only in some layouts; its text depends on whether the local file exists
		// right now.
		if (holder.fileState != null)
			holder.fileState.setText(local != null && new File(local).exists() ? "已下载" : "未下载");
		// A null local path is passed on as an empty string.
		holder.bubble.setOnClickListener(new FileClickListener(this, local == null ? "" : local, body, message));
	}

	/** Shows a sent message's status, and sends it when it has not been sent yet. */
	private void bindSendStatus(EMMessage message, MessageViewHolder holder) {
		// The status decides both what shows and whether sending starts: SUCCESS and FAIL only set
		// views, INPROGRESS resumes progress display, and any other status starts the send.
		switch (message.status) {
		case SUCCESS:
			holder.progressBar.setVisibility(View.GONE);
			holder.percentageView.setVisibility(View.GONE);
			holder.failedView.setVisibility(View.GONE);
			break;
		case FAIL:
			holder.progressBar.setVisibility(View.GONE);
			holder.percentageView.setVisibility(View.GONE);
			holder.failedView.setVisibility(View.VISIBLE);
			break;
		case INPROGRESS:
			holder.failedView.setVisibility(View.GONE);
			// File-type bodies poll progress every 500 ms through ProgressTimerTask; a reused
			// holder's old timer is cancelled first so two tasks never update the same row.
			if (message.getBody() instanceof FileMessageBody) {
				if (holder.timer != null)
					holder.timer.cancel();
				Timer timer = new Timer();
				holder.timer = timer;
				timer.schedule(new ProgressTimerTask(this, holder, message, timer), 0, 500);
			} else {
				holder.progressBar.setVisibility(View.VISIBLE);
			}
			break;
		default:
			holder.failedView.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.VISIBLE);
			send(message, holder);
			break;
		}
		// The read-receipt marker is kept out of group chats even when the message is acked.
		if (holder.ackView != null)
			holder.ackView.setVisibility(message.isAcked && message.getChatType() != EMMessage.ChatType.GroupChat ? View.VISIBLE : View.GONE);
	}

	private void send(EMMessage message, MessageViewHolder holder) {
		// Taken before sendMessage and handed to the callbacks with the message.
		long start = System.currentTimeMillis();
		switch (message.getType()) {
		// Image, video and file sends show a 0% label for upload progress; voice and text show
		// only the spinner set in bindSendStatus.
		case IMAGE:
			holder.percentageView.setText("0%");
			holder.percentageView.setVisibility(View.VISIBLE);
			EMChatManager.getInstance().sendMessage(message, new MessageSendCallback(this, message, start, holder));
			break;
		case VIDEO:
		case FILE:
			holder.percentageView.setText("0%");
			holder.percentageView.setVisibility(View.VISIBLE);
			EMChatManager.getInstance().sendMessage(message, new ImageSendCallback(this, message, start, holder));
			break;
		case VOICE:
			EMChatManager.getInstance().sendMessage(message, new SendCallback(this, holder));
			break;
		default:
			EMChatManager.getInstance().sendMessage(message, new ResendCallback(this, message, start, holder));
			break;
		}
	}

	private Bitmap thumbnail(String path) {
		// Thumbnails are cached by path, so a file is decoded again only after the cache drops it;
		// decodeScaleImage targets 160x160.
		Bitmap bitmap = ImageCache.getInstance().get(path);
		if (bitmap == null) {
			bitmap = ImageUtils.decodeScaleImage(path, 160, 160);
			ImageCache.getInstance().put(path, bitmap);
		}
		return bitmap;
	}

	/**
	 * Static entry for helpers that hold the adapter; it forwards to onSendFinished.
	 */
	static void reportSendResult(MessageAdapter adapter, EMMessage message, long startTime) {
		adapter.onSendFinished(message, startTime);
	}

	/** Reports how the send went to the statistics. */
	void onSendFinished(EMMessage message, long startTime) {
		// run() is called directly, so the report runs on the caller's thread.
		new ReportStatsRunnable(this, startTime, message).run();
	}

	void updateSendStatus(EMMessage message, MessageViewHolder holder) {
		// Can be called from a worker thread; the row change is posted to the UI thread.
		activity.runOnUiThread(new StatusUpdateRunnable(this, message, holder));
	}

	public void copyText(String text) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// A plain text clip with no label replaces the clipboard content, then a short toast
		// confirms.
		clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
		Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
	}

	static class FetchRunnable implements Runnable {
		private final EMMessage message;

		FetchRunnable(EMMessage message) {
			this.message = message;
		}

		@Override
		public void run() {
			// Runs on its own thread; progress and completion arrive through the status callback
			// that bindImage set on the message.
			EMChatManager.getInstance().asyncFetchMessage(message);
		}
	}

	/** Opens the big picture: the local file when it is here, else the remote one to fetch. */
	class BigImageClickListener implements View.OnClickListener {
		private final Uri uri;
		private final String remotePath;

		BigImageClickListener(Uri uri, String remotePath) {
			this.uri = uri;
			this.remotePath = remotePath;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity, ShowBigImage.class);
			// Only the available sources go into the intent; ShowBigImage tries the uri first,
			// then remotepath.
			if (uri != null)
				intent.putExtra("uri", uri);
			if (!TextUtils.isEmpty(remotePath))
				intent.putExtra("remotepath", remotePath);
			activity.startActivity(intent);
		}
	}

	/**
	 * Each view is looked up once per row; views a layout lacks stay null, which is why the bind
	 * code checks userName, unreadVoice, fileState and ackView.
	 */
	static class MessageViewHolder {
		TextView timestamp;
		ImageView avatar;
		TextView userName;
		View bubble;
		TextView text;
		ImageView image;
		ProgressBar progressBar;
		TextView percentageView;
		View failedView;
		TextView ackView;
		ImageView voiceImage;
		TextView voiceLength;
		ImageView unreadVoice;
		TextView videoLength;
		TextView videoSize;
		TextView fileName;
		TextView fileSize;
		TextView fileState;
		/**
		 * The progress poll timer of a file send, kept so that a rebind can cancel it.
		 */
		Timer timer;

		MessageViewHolder(View row) {
			timestamp = (TextView) row.findViewById(R.id.timestamp);
			avatar = (ImageView) row.findViewById(R.id.iv_userhead);
			userName = (TextView) row.findViewById(R.id.tv_userid);
			bubble = row.findViewById(R.id.bubble);
			text = (TextView) row.findViewById(R.id.tv_chatcontent);
			image = (ImageView) row.findViewById(R.id.iv_sendPicture);
			progressBar = (ProgressBar) row.findViewById(R.id.pb_sending);
			percentageView = (TextView) row.findViewById(R.id.percentage);
			failedView = row.findViewById(R.id.msg_status);
			ackView = (TextView) row.findViewById(R.id.tv_ack);
			voiceImage = (ImageView) row.findViewById(R.id.iv_voice);
			voiceLength = (TextView) row.findViewById(R.id.tv_length);
			unreadVoice = (ImageView) row.findViewById(R.id.iv_unread_voice);
			videoLength = (TextView) row.findViewById(R.id.chatting_length_iv);
			videoSize = (TextView) row.findViewById(R.id.chatting_size_iv);
			fileName = (TextView) row.findViewById(R.id.tv_file_name);
			fileSize = (TextView) row.findViewById(R.id.tv_file_size);
			fileState = (TextView) row.findViewById(R.id.tv_file_state);
		}
	}
}
