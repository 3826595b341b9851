/*
 * Runs one chat screen, either with a single user or with a group. onCreate takes the chat id from
 * "userId" or "groupId" depending on "chatType", wires the input views, and loads the SDK
 * conversation into a MessageAdapter. Every outgoing message is built by newMessage and added
 * through show, so the list refresh and the scroll to the end happen in one place. Camera, picker
 * and context-menu results come back through onActivityResult, keyed by the request codes. The
 * static activityInstance, the group listener and the new-message receiver are set up in onCreate
 * and released in onDestroy.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatConfig;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.GroupChangeListener;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.VoiceRecorder;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.adapter.ExpressionAdapter;
import com.dordevel.yizhe.easemob.chatui.adapter.MessageAdapter;
import com.dordevel.yizhe.util.FileUtil;
import com.dordevel.yizhe.util.UserInfoCache;
import com.dordevel.yizhe.util.http.model.GetpatientModel;
import com.dordevel.yizhe.util.http.request.CallBackRequest;
import com.dordevel.yizhe.util.http.request.ConsultationSnapshotRequest;
import com.dordevel.yizhe.util.http.request.GetDoctorClientRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The chat with one user ("userId") or a group ("chatType" 2 with "groupId"): its messages, the
 * input (text with emoji, voice, picture, video, file), the message actions, and for a
 * consultation group the patient's snapshot on top.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {
	/** Marks a consultation group chat: the patient's snapshot is shown on top. */
	public static final String EXTRA_CONSULTATION = "is_consultation";
	/**
	 * Values of the "chatType" extra. A missing extra means a single chat.
	 */
	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;

	/**
	 * Request codes for startActivityForResult. The codes from REQUEST_CODE_TEXT to
	 * REQUEST_CODE_VIDEO all mean the same thing: resend the message at the returned "position".
	 */
	public static final int REQUEST_CODE_CONTEXT_MENU = 3;
	public static final int REQUEST_CODE_TEXT = 5;
	public static final int REQUEST_CODE_VOICE = 6;
	public static final int REQUEST_CODE_PICTURE = 7;
	public static final int REQUEST_CODE_LOCATION = 8;
	public static final int REQUEST_CODE_FILE = 10;
	public static final int REQUEST_CODE_VIDEO = 14;
	public static final int REQUEST_CODE_CAMERA = 18;
	public static final int REQUEST_CODE_LOCAL = 19;
	public static final int REQUEST_CODE_SELECT_VIDEO = 23;
	public static final int REQUEST_CODE_SELECT_FILE = 24;
	public static final int REQUEST_CODE_ADD_TO_BLACKLIST = 25;

	/** Results of the ContextMenu activity. */
	public static final int RESULT_CODE_COPY = 1;
	/**
	 * These values are deliberately not RESULT_OK (-1), so onActivityResult handles the context
	 * menu before it checks for RESULT_OK.
	 */
	public static final int RESULT_CODE_DELETE = 2;
	public static final int RESULT_CODE_FORWARD = 3;

	/**
	 * The labels double as the keys that selectOption compares against.
	 */
	static final String OPTION_VOICE_CALL = "语音通话";
	static final String OPTION_CALL_BACK = "电话回拨";

	/** The chat on screen, closed when its friend or group goes away. */
	public static ChatActivity activityInstance;

	/**
	 * The user name in a single chat or the group id in a group chat. It also keys the
	 * conversation and is the receipt of every sent message.
	 */
	String chatId;
	private int chatType;
	private EMConversation conversation;
	private MessageAdapter adapter;
	private ListView listView;
	/**
	 * Set just before the camera opens, so the REQUEST_CODE_CAMERA result can find the picture it
	 * wrote.
	 */
	private File cameraFile;
	private VoiceRecorder voiceRecorder;
	private InputMethodManager inputManager;
	private GroupChangeHandler groupChangeHandler;
	/**
	 * Created together with the activity, so the same object is registered in onCreate and
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver newMessageReceiver = new NewMessageReceiver();

	EditText messageEditText;
	Button pressToSpeakButton;
	View moreContainer;
	View emojiNormalIcon;
	View emojiCheckedIcon;
	View emojiContainer;
	View buttonContainer;
	private View editLayout;
	private View recordingContainer;
	private TextView recordingHint;
	ImageView volumeImage;
	/**
	 * Index 0 is the low-volume image and index 1 the high-volume one.
	 */
	Drawable[] volumeDrawables;
	GestureDetector gestureDetector;
	PopupWindow optionPopup;

	/** 1: the consultation is closed and the input locked. */
	int chatStatus;
	/** The other party's client, as /doctor/getDocotrClient gives it. */
	String client;
	/** The patient of this chat when it was opened from the follow-up list. */
	GetpatientModel.Getpatient patientInfo;

	View snapshotLayout;
	TextView sexText;
	TextView ageText;
	TextView nameText;
	TextView resultText;
	ImageView headImage;

	/** Opens a group chat; consultation marks a consultation group. Callers may be on a worker thread. */
	public static void startGroupChat(final Activity activity, boolean consultation, String groupId) {
		// The intent is built on the caller's thread, and only startActivity is moved to the UI
		// thread.
		final Intent intent = groupChatIntent(activity, consultation, groupId);
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.startActivity(intent);
			}
		});
	}

	/** Opens a newly made consultation group's chat; jump is handed on as the "jump" extra. */
	public static void startGroupChatForConsultation(Activity activity, boolean consultation, String groupId, boolean jump) {
		activity.startActivity(groupChatIntent(activity, consultation, groupId).putExtra("jump", jump));
	}

	private static Intent groupChatIntent(Activity activity, boolean consultation, String groupId) {
		// Shared by both starters. It sets chatType 2, the group id, and the consultation flag
		// that onCreate reads.
		return new Intent(activity, ChatActivity.class).putExtra("chatType", CHATTYPE_GROUP)
				.putExtra("groupId", groupId).putExtra(EXTRA_CONSULTATION, consultation);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		// Each new chat screen overwrites this field. onDestroy clears it only while it still
		// points here.
		activityInstance = this;
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		listView = (ListView) findViewById(R.id.list);
		messageEditText = (EditText) findViewById(R.id.et_sendmessage);
		pressToSpeakButton = (Button) findViewById(R.id.btn_press_to_speak);
		editLayout = findViewById(R.id.edittext_layout);
		moreContainer = findViewById(R.id.more);
		emojiNormalIcon = findViewById(R.id.iv_emoticons_normal);
		emojiCheckedIcon = findViewById(R.id.iv_emoticons_checked);
		emojiContainer = findViewById(R.id.ll_face_container);
		buttonContainer = findViewById(R.id.ll_btn_container);
		recordingContainer = findViewById(R.id.recording_container);
		recordingHint = (TextView) findViewById(R.id.recording_hint);
		volumeImage = (ImageView) findViewById(R.id.mic_image);
		volumeDrawables = new Drawable[] { getResources().getDrawable(R.drawable.record_volume_low),
				getResources().getDrawable(R.drawable.record_volume_high) };
		snapshotLayout = findViewById(R.id.snapshot_layout);
		sexText = (TextView) findViewById(R.id.tv_snapshot_sex);
		ageText = (TextView) findViewById(R.id.tv_snapshot_age);
		nameText = (TextView) findViewById(R.id.tv_snapshot_name);
		resultText = (TextView) findViewById(R.id.tv_snapshot_result);
		headImage = (ImageView) findViewById(R.id.iv_snapshot_head);

		// All these buttons share this activity's onClick, which switches on the view id.
		int[] buttons = { R.id.btn_send, R.id.btn_more, R.id.btn_set_mode_voice, R.id.btn_set_mode_keyboard,
				R.id.btn_take_picture, R.id.btn_picture, R.id.btn_video, R.id.btn_file, R.id.btn_chat_options, R.id.btn_group_details };
		for (int id : buttons)
			findViewById(id).setOnClickListener(this);
		emojiNormalIcon.setOnClickListener(this);
		emojiCheckedIcon.setOnClickListener(this);

		// Emoji keys "ee_1" to "ee_20", followed by a delete key as the 21st cell.
		List<String> expressions = new ArrayList<String>();
		for (int i = 1; i <= 20; i++)
			expressions.add("ee_" + i);
		expressions.add("delete_expression");
		ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, expressions);
		GridView expressionGrid = (GridView) findViewById(R.id.gridview);
		expressionGrid.setAdapter(expressionAdapter);
		expressionGrid.setOnItemClickListener(new ExpressionItemClickListener(this, expressionAdapter));

		voiceRecorder = new VoiceRecorder(new ImageSwitchHandler(this));
		pressToSpeakButton.setOnTouchListener(new PressToSpeakListener());
		messageEditText.setOnFocusChangeListener(new ChatInputFocusListener(this));
		gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener());
		listView.setOnTouchListener(new ChatTouchListener(this));

		// Any value other than 1 goes to the group branch below.
		chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);
		TextView title = (TextView) findViewById(R.id.name);
		if (chatType == CHATTYPE_SINGLE) {
			chatId = getIntent().getStringExtra("userId");
			UserInfoCache.getInstance().displayName(chatId, title);
			// Only single chats ask for the other party's client, keyed by their user name.
			GetDoctorClientRequest clientRequest = new GetDoctorClientRequest();
			clientRequest.getParams().add("uid", chatId);
			clientRequest.setLoadListener(new DoctorClientCallback(this));
			clientRequest.reload();
		} else {
			chatId = getIntent().getStringExtra("groupId");
			// Group chats swap the call-options button for the group-details button.
			findViewById(R.id.btn_chat_options).setVisibility(View.GONE);
			findViewById(R.id.btn_group_details).setVisibility(View.VISIBLE);
			groupChangeHandler = new GroupChangeHandler(this);
			EMGroupManager.getInstance().addGroupChangeListener(groupChangeHandler);
			// A group that is not yet known locally leaves the title as the layout sets it.
			EMGroup group = EMGroupManager.getInstance().getGroup(chatId);
			if (group != null)
				title.setText(group.getGroupName());
		}

		// A consultation chat routes taps on the input to ClosedConsultClickListener. It also
		// requests the patient snapshot, passing the group's members, or null when the group is
		// unknown locally.
		if (getIntent().getBooleanExtra(EXTRA_CONSULTATION, false)) {
			messageEditText.setOnClickListener(new ClosedConsultClickListener(this));
			EMGroup group = EMGroupManager.getInstance().getGroup(chatId);
			ConsultationSnapshotRequest snapshotRequest = new ConsultationSnapshotRequest();
			snapshotRequest.setSnapshotParams(chatId, group == null ? null : group.getMembers());
			snapshotRequest.setLoadListener(new SnapshotInfoCallback(this));
			snapshotRequest.reload();
		} else {
			messageEditText.setOnClickListener(new ChatResetClickListener(this));
		}
		// The patient arrives as a Serializable extra keyed by the class's simple name. The edit
		// button is shown only when that extra is present.
		patientInfo = (GetpatientModel.Getpatient) getIntent().getSerializableExtra(GetpatientModel.Getpatient.class.getSimpleName());
		if (patientInfo != null) {
			View edit = findViewById(R.id.btn_patient_edit);
			edit.setVisibility(View.VISIBLE);
			edit.setOnClickListener(new PatientEditClickListener(this));
		}

		conversation = EMChatManager.getInstance().getConversation(chatId);
		// The unread count is reset here and again in onResume, so a conversation open on screen
		// never keeps unread messages.
		conversation.resetUnreadMsgCount();
		adapter = new MessageAdapter(this, conversation);
		listView.setAdapter(adapter);
		listView.setSelection(adapter.getCount() - 1);
		registerReceiver(newMessageReceiver, new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction()));

		// ForwardMessageActivity is passed "forward_msg_id" (see the forward result below). A chat
		// opened with that extra sends the message again at once.
		String forwardMsgId = getIntent().getStringExtra("forward_msg_id");
		if (forwardMsgId != null)
			forwardMessage(forwardMsgId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		conversation.resetUnreadMsgCount();
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		// Cleared only if no newer chat screen has already taken the field.
		if (activityInstance == this)
			activityInstance = null;
		// Only group chats registered a group listener in onCreate.
		if (groupChangeHandler != null)
			EMGroupManager.getInstance().removeGroupChangeListener(groupChangeHandler);
		// Pairs with the registration in onCreate. Unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		unregisterReceiver(newMessageReceiver);
		super.onDestroy();
	}

	public String getToChatUsername() {
		return chatId;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			sendText(messageEditText.getText().toString());
			break;
		// Opening the emoji panel hides the keyboard and shows the shared "more" area with the
		// emoji grid in place of the button grid. The two emoji icons are swapped to show the open
		// state.
		case R.id.iv_emoticons_normal:
			hideKeyboard();
			moreContainer.setVisibility(View.VISIBLE);
			emojiContainer.setVisibility(View.VISIBLE);
			buttonContainer.setVisibility(View.GONE);
			emojiNormalIcon.setVisibility(View.INVISIBLE);
			emojiCheckedIcon.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_emoticons_checked:
			moreContainer.setVisibility(View.GONE);
			emojiContainer.setVisibility(View.GONE);
			emojiNormalIcon.setVisibility(View.VISIBLE);
			emojiCheckedIcon.setVisibility(View.INVISIBLE);
			break;
		case R.id.btn_more:
			hideKeyboard();
			// The panel counts as open only when both the "more" area and the button grid are
			// visible. For example, with the emoji grid showing, open is false, so the button grid
			// appears and the emoji grid closes.
			boolean open = moreContainer.getVisibility() == View.VISIBLE && buttonContainer.getVisibility() == View.VISIBLE;
			moreContainer.setVisibility(open ? View.GONE : View.VISIBLE);
			buttonContainer.setVisibility(open ? View.GONE : View.VISIBLE);
			emojiContainer.setVisibility(View.GONE);
			emojiNormalIcon.setVisibility(View.VISIBLE);
			emojiCheckedIcon.setVisibility(View.INVISIBLE);
			break;
		case R.id.btn_set_mode_voice:
			hideKeyboard();
			// Voice mode hides the text input and shows the press-to-speak button. Each mode
			// button hides itself and shows the other one.
			editLayout.setVisibility(View.GONE);
			moreContainer.setVisibility(View.GONE);
			pressToSpeakButton.setVisibility(View.VISIBLE);
			v.setVisibility(View.GONE);
			findViewById(R.id.btn_set_mode_keyboard).setVisibility(View.VISIBLE);
			break;
		case R.id.btn_set_mode_keyboard:
			editLayout.setVisibility(View.VISIBLE);
			pressToSpeakButton.setVisibility(View.GONE);
			v.setVisibility(View.GONE);
			findViewById(R.id.btn_set_mode_voice).setVisibility(View.VISIBLE);
			break;
		case R.id.btn_take_picture:
			File dir = new File(FileUtil.cameraDir);
			dir.mkdirs();
			// The current time in milliseconds names the photo. The camera writes into this file
			// because of EXTRA_OUTPUT.
			cameraFile = new File(dir, System.currentTimeMillis() + ".jpg");
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),
					REQUEST_CODE_CAMERA);
			break;
		case R.id.btn_picture:
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_CODE_LOCAL);
			break;
		case R.id.btn_video:
			startActivityForResult(new Intent(this, ImageGridActivity.class), REQUEST_CODE_SELECT_VIDEO);
			break;
		case R.id.btn_file:
			// Any openable file type can be picked. The returned Uri is turned into a path by
			// pathOf.
			startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE),
					REQUEST_CODE_SELECT_FILE);
			break;
		case R.id.btn_group_details:
			startActivity(new Intent(this, GroupDetailsActivity.class).putExtra("groupId", chatId));
			break;
		case R.id.btn_chat_options:
			showOptions();
			break;
		default:
			break;
		}
	}

	/** The call options of a single chat, in a popup at the bottom. */
	private void showOptions() {
		// The popup is built once and reused. It is focusable, and its transparent background lets
		// a tap outside dismiss it.
		if (optionPopup == null) {
			LinearLayout layout = (LinearLayout) View.inflate(this, R.layout.popup_chat_options, null);
			layout.findViewById(R.id.option_voice_call).setOnClickListener(new ChatOptionClickListener(this, OPTION_VOICE_CALL));
			layout.findViewById(R.id.option_call_back).setOnClickListener(new ChatOptionClickListener(this, OPTION_CALL_BACK));
			layout.findViewById(R.id.option_cancel).setOnClickListener(new DismissPopupClickListener(this));
			optionPopup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			optionPopup.setBackgroundDrawable(new ColorDrawable(0));
		}
		optionPopup.showAtLocation(listView, android.view.Gravity.BOTTOM, 0, 0);
	}

	/** A call option: a voice call on the chat service, or the call-back of /call/back. */
	void selectOption(String option) {
		if (OPTION_VOICE_CALL.equals(option)) {
			// isComingCall false marks an outgoing call, as opposed to the incoming call the
			// application's receiver opens.
			startActivity(new Intent(this, VoiceCallActivity.class).putExtra("username", chatId).putExtra("isComingCall", false));
		} else if (OPTION_CALL_BACK.equals(option)) {
			CallBackRequest request = new CallBackRequest();
			request.getParams().add("uid", chatId);
			request.setLoadListener(new CallInviteCallback(this));
			request.reload();
		}
	}

	void hideKeyboard() {
		// Hides the keyboard only if the window does not already keep it hidden and some view has
		// focus to take the window token from.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				&& getCurrentFocus() != null)
			inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private EMMessage newMessage(EMMessage.Type type) {
		EMMessage message = EMMessage.createSendMessage(type);
		// Only group messages are marked as group chat. The receipt is chatId in both cases.
		if (chatType == CHATTYPE_GROUP)
			message.setChatType(EMMessage.ChatType.GroupChat);
		message.setReceipt(chatId);
		return message;
	}

	/** Adds the message to the chat; its row sends it when drawn. */
	private void show(EMMessage message) {
		conversation.addMessage(message);
		adapter.notifyDataSetChanged();
		// Scrolls to the last row so the new message is visible.
		listView.setSelection(adapter.getCount() - 1);
	}

	void sendText(String content) {
		// Only an empty string is skipped. Whitespace is not trimmed, so input of two spaces is
		// still sent.
		if (content.length() == 0)
			return;
		EMMessage message = newMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(content));
		show(message);
		// Cleared after the message is queued, so the text is not lost if building the message
		// fails first.
		messageEditText.setText("");
	}

	void sendVoice(String path, int length) {
		EMMessage message = newMessage(EMMessage.Type.VOICE);
		message.addBody(new VoiceMessageBody(new File(path), length));
		show(message);
	}

	void sendPicture(String path) {
		EMMessage message = newMessage(EMMessage.Type.IMAGE);
		message.addBody(new ImageMessageBody(new File(path)));
		show(message);
	}

	void sendVideo(String path) {
		File video = new File(path);
		String thumbPath = null;
		// The thumbnail is saved as a JPEG at quality 80 under files/thumb/<video name>.jpg. If
		// there is no thumbnail or writing it fails, thumbPath stays null and the video is sent
		// without one.
		Bitmap thumb = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
		if (thumb != null) {
			File thumbFile = new File(new File(getFilesDir(), "thumb"), video.getName() + ".jpg");
			thumbFile.getParentFile().mkdirs();
			try {
				FileOutputStream out = new FileOutputStream(thumbFile);
				thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
				out.close();
				thumbPath = thumbFile.getAbsolutePath();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		int seconds = 0;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			// The metadata duration is in milliseconds and is truncated to whole seconds. For
			// example, 5999 becomes 5. A missing or unreadable duration is sent as 0.
			if (duration != null)
				seconds = (int) (Long.parseLong(duration) / 1000);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// Release errors are ignored, so they cannot stop the message from being sent.
				retriever.release();
			} catch (Exception e) {
			}
		}
		EMMessage message = newMessage(EMMessage.Type.VIDEO);
		message.addBody(new VideoMessageBody(video, thumbPath, seconds, video.length()));
		show(message);
	}

	void sendFile(String path) {
		File file = new File(path);
		// A path picked from the content picker may not exist on disk. In that case nothing is
		// sent.
		if (!file.exists()) {
			Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
			return;
		}
		EMMessage message = newMessage(EMMessage.Type.FILE);
		message.addBody(new NormalFileMessageBody(file));
		show(message);
	}

	/** Sends again a copy of a text or a picture from another chat. */
	private void forwardMessage(String msgId) {
		EMMessage forward = EMChatManager.getInstance().getMessage(msgId);
		if (forward == null)
			return;
		// Only text and picture messages are forwarded. Other types are dropped without notice.
		if (forward.getType() == EMMessage.Type.TXT)
			sendText(((TextMessageBody) forward.getBody()).getMessage());
		else if (forward.getType() == EMMessage.Type.IMAGE)
			sendPicture(((ImageMessageBody) forward.getBody()).getLocalUrl());
	}

	/** The file path a picked Uri stands for. */
	private String pathOf(Uri uri) {
		if (uri == null)
			return null;
		// A file Uri already carries the path. Other Uris are queried for their DATA column, and
		// null is returned when there is no cursor or no row.
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
		if (cursor == null)
			return null;
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			// Closed in finally, so the cursor is released even if reading the row throws.
			cursor.close();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The context menu is checked first because its result codes are 1 to 3, never RESULT_OK.
		// A missing "position" reads as -1.
		if (requestCode == REQUEST_CODE_CONTEXT_MENU && data != null) {
			EMMessage message = adapter.getItem(data.getIntExtra("position", -1));
			switch (resultCode) {
			case RESULT_CODE_COPY:
				// Copy is only offered for text, so the body is cast to TextMessageBody.
				adapter.copyText(((TextMessageBody) message.getBody()).getMessage());
				break;
			case RESULT_CODE_DELETE:
				conversation.removeMessage(message.getMsgId());
				adapter.notifyDataSetChanged();
				break;
			case RESULT_CODE_FORWARD:
				startActivity(new Intent(this, ForwardMessageActivity.class).putExtra("forward_msg_id", message.getMsgId()));
				break;
			default:
				break;
			}
			return;
		}
		// Every request below needs RESULT_OK. Anything else, such as a cancelled picker, does
		// nothing.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case REQUEST_CODE_TEXT:
		case REQUEST_CODE_VOICE:
		case REQUEST_CODE_PICTURE:
		case REQUEST_CODE_LOCATION:
		case REQUEST_CODE_FILE:
		case REQUEST_CODE_VIDEO:
			// Resend: the row sends a message again once it is back in CREATE.
			adapter.getItem(data.getIntExtra("position", -1)).status = EMMessage.Status.CREATE;
			adapter.notifyDataSetChanged();
			break;
		case REQUEST_CODE_ADD_TO_BLACKLIST:
			EMMessage message = adapter.getItem(data.getIntExtra("position", -1));
			try {
				// Blocks the sender of the message at the returned position. This runs on the UI
				// thread, and a toast reports either outcome.
				EMContactManager.getInstance().addUserToBlackList(message.getFrom(), false);
				Toast.makeText(this, "移入黑名单成功", Toast.LENGTH_SHORT).show();
			} catch (EaseMobException e) {
				Toast.makeText(this, "移入黑名单失败", Toast.LENGTH_SHORT).show();
			}
			break;
		case REQUEST_CODE_CAMERA:
			// With EXTRA_OUTPUT the camera may return no data, so the prepared file is checked and
			// used instead.
			if (cameraFile != null && cameraFile.exists())
				sendPicture(cameraFile.getAbsolutePath());
			break;
		case REQUEST_CODE_LOCAL:
			// data is null-checked because a picker can return RESULT_OK without an intent.
			String picture = data == null ? null : pathOf(data.getData());
			if (picture != null)
				sendPicture(picture);
			break;
		case REQUEST_CODE_SELECT_VIDEO:
			String video = data == null ? null : pathOf(data.getData());
			if (video != null)
				sendVideo(video);
			break;
		case REQUEST_CODE_SELECT_FILE:
			String file = data == null ? null : pathOf(data.getData());
			if (file != null)
				sendFile(file);
			break;
		default:
			break;
		}
	}

	/** A new chat message: the conversation is shown again, read, at its end. */
	class NewMessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any new-message broadcast refreshes this list and resets this conversation's unread
			// count.
			conversation.resetUnreadMsgCount();
			adapter.notifyDataSetChanged();
			listView.setSelection(adapter.getCount() - 1);
		}
	}

	/** Closes this group chat when the group is dissolved or the user is removed from it. */
	static class GroupChangeHandler implements GroupChangeListener {
		final ChatActivity chatActivity;

		GroupChangeHandler(ChatActivity chatActivity) {
			this.chatActivity = chatActivity;
		}

		@Override
		public void onUserRemoved(String groupId, String groupName) {
			// SDK group callbacks may arrive off the main thread, so closing the screen is posted
			// to the UI thread.
			chatActivity.runOnUiThread(new GroupRemovedRunnable(this, groupId));
		}

		@Override
		public void onGroupDestroy(String groupId, String groupName) {
			chatActivity.runOnUiThread(new GroupDissolvedRunnable(this, groupId));
		}

		/**
		 * Invitations and accepted applications do not affect an open chat.
		 */
		@Override
		public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
		}

		@Override
		public void onApplicationAccept(String groupId, String groupName, String accepter) {
		}
	}

	/** Press to record a voice message, release to send it; sliding up cancels. */
	class PressToSpeakListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.setPressed(true);
				recordingContainer.setVisibility(View.VISIBLE);
				recordingHint.setText("手指上滑，取消发送");
				// Recording starts with the SDK app key and the current chat user as it is
				// pressed.
				voiceRecorder.startRecording(EMChatConfig.getInstance().APPKEY, EMChatManager.getInstance().getCurrentUser(), ChatActivity.this);
				return true;
			case MotionEvent.ACTION_MOVE:
				// Y is relative to the button, so a negative value means the finger is above the
				// button's top edge. Releasing there cancels the recording.
				recordingHint.setText(event.getY() < 0 ? "松开手指，取消发送" : "手指上滑，取消发送");
				return true;
			case MotionEvent.ACTION_UP:
				v.setPressed(false);
				recordingContainer.setVisibility(View.INVISIBLE);
				if (event.getY() < 0) {
					voiceRecorder.discardRecording();
				} else {
					// The returned recording length is the message's length. A value of 0 or less
					// counts as too short and nothing is sent.
					int length = voiceRecorder.stopRecoding();
					if (length > 0)
						sendVoice(voiceRecorder.getVoiceFilePath(), length);
					else
						Toast.makeText(ChatActivity.this, "录音时间太短", Toast.LENGTH_SHORT).show();
				}
				return true;
			// Other actions, such as ACTION_CANCEL, discard the recording and hide the overlay.
			// Returning false leaves the event unconsumed.
			default:
				recordingContainer.setVisibility(View.INVISIBLE);
				voiceRecorder.discardRecording();
				return false;
			}
		}
	}
}
