/*
 * Screen for one voice call, outgoing or incoming as the isComingCall extra says. onCreate wires
 * the buttons and registers a call state listener. For an outgoing call it places the call through
 * EMChatManager; for an incoming call it plays the device ringtone. Clicks and the back key mute,
 * switch the speaker, hang up, reject or answer through EMChatManager. Several exit paths store a
 * local text message describing the outcome through saveCallRecord, always under the one messageId
 * made for this screen. onDestroy releases the sound pool and ringtone and restores normal audio
 * mode.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EMServiceNotReadyException;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.util.UserInfoCache;

import java.util.UUID;

@SuppressLint("Wakelock")
public class VoiceCallActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout voiceControlLayout;
	private ImageView muteImage;
	private ImageView handsfreeImage;
	private ImageView swingCardView;
	private boolean isMuteState;
	private boolean isHandsfreeState;
	TextView callStateTextView;
	private TextView nameTextView;
	private LinearLayout comingBtnContainer;
	private Button refuseBtn;
	private Button answerBtn;
	private Button hangupBtn;
	private AudioManager audioManager;
	SoundPool soundPool;
	private Ringtone ringtone;
	/**
	 * Sound id from SoundPool.load for the outgoing tone; it is set only for outgoing calls and is
	 * what playOutgoingSound plays.
	 */
	private int outgoing;
	/**
	 * True for an incoming call. It picks the ringtone path in onCreate and decides whether
	 * saveCallRecord builds a received or a sent message.
	 */
	boolean comingcall;
	/**
	 * Random UUID made once in onCreate and set as the record's message id, so every save from
	 * this screen uses the same id.
	 */
	String messageId;
	private TextView durationTextView;
	/**
	 * Its displayed text becomes callDuration when the back key ends the call.
	 */
	Chronometer chronometer;
	private String username;
	/**
	 * Set to true when the hang-up button is pressed.
	 */
	boolean isRefused = false;
	/**
	 * Set to true just before answerCall is invoked for an incoming call.
	 */
	boolean ANSWERED;
	/**
	 * Only a NORMAL record uses this text; onBackPressed fills it from the chronometer.
	 */
	String callDuration;

	/**
	 * Created with the activity, so its tasks run on the thread that built it, which is where the
	 * delayed CallStateSyncTask for outgoing calls runs.
	 */
	Handler handler7 = new Handler();

	/**
	 * 播放sound
	 */
	int streamID;

	/**
	 * saveCallRecord maps each value to its record text. CANCED is the only value without its own
	 * case there, so it gets the default "cancelled" (已取消) text.
	 */
	enum CallStatus {
		/** 取消 */
		CANCED,
		/** 正常通过 */
		NORMAL,
		/** 已拒绝 */
		REFUESD,
		/** 对方已拒接 */
		BEREFUESD,
		/** 未接听 */
		UNANSWERED,
		/** 对方不在线 */
		OFFLINE,
		/** 对方未接听 */
		NORESPONSE,
		/** 对方正在通话中 */
		BUSY,
	};
	/**
	 * Starts as CANCED, so a record saved before any status change reads as cancelled.
	 */
	CallStatus callStatus = CallStatus.CANCED;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voice_call);

		comingBtnContainer = (LinearLayout) findViewById(R.id.ll_coming_call);
		refuseBtn = (Button) findViewById(R.id.btn_refuse_call);
		answerBtn = (Button) findViewById(R.id.btn_answer_call);
		hangupBtn = (Button) findViewById(R.id.btn_hangup_call);
		muteImage = (ImageView) findViewById(R.id.iv_mute);
		handsfreeImage = (ImageView) findViewById(R.id.iv_handsfree);
		callStateTextView = (TextView) findViewById(R.id.tv_call_state);
		nameTextView = (TextView) findViewById(R.id.tv_nick);
		swingCardView = (ImageView) findViewById(R.id.swing_card);
		durationTextView = (TextView) findViewById(R.id.tv_calling_duration);
		chronometer = (Chronometer) findViewById(R.id.chronometer);
		voiceControlLayout = (LinearLayout) findViewById(R.id.ll_voice_control);
		refuseBtn.setOnClickListener(this);
		answerBtn.setOnClickListener(this);
		hangupBtn.setOnClickListener(this);
		muteImage.setOnClickListener(this);
		handsfreeImage.setOnClickListener(this);
		// Lets the call screen show over the lock screen and dismiss it, turns the screen on and
		// keeps it on while this window is visible.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// The microphone starts unmuted, matching isMuteState's initial false.
		audioManager.setMicrophoneMute(false);
		// 注册语音电话的状态的监听
		registerCallStateListener();
		messageId = UUID.randomUUID().toString();
		username = getIntent().getStringExtra("username");
		// Defaults to false, so a missing extra is treated as an outgoing call.
		comingcall = getIntent().getBooleanExtra("isComingCall", false);
		// 显示姓名和头像
		UserInfoCache.getInstance().displayNameAndHead(username,nameTextView, swingCardView);

		if (!comingcall) { // 拨打电话
			// The sound pool is created only here, so soundPool stays null for incoming calls; the
			// hang-up and onDestroy paths check for that. It holds one stream on the ring stream.
			soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
			outgoing = soundPool.load(this, R.raw.outgoing, 1);
			comingBtnContainer.setVisibility(View.INVISIBLE);
			hangupBtn.setVisibility(View.VISIBLE);
			callStateTextView.setText("正在呼叫...");
			// CallStateSyncTask runs 300 ms later on handler7.
			handler7.postDelayed(new CallStateSyncTask(this),
					300);
			// 拨打语音电话
			try {
				EMChatManager.getInstance().makeVoiceCall(username);
			} catch (EMServiceNotReadyException e) {
				e.printStackTrace();
				// When the service is not ready, no call is placed; a toast is posted to the UI
				// thread and the screen stays open.
				runOnUiThread(new ServerNotConnectedToast(this));
			}
		} else {
			voiceControlLayout.setVisibility(View.INVISIBLE); // 语音控制(静音等功能)的一系列按钮隐藏掉
																// ,只在电话接通的时候显示该按钮
			Uri ringUri = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
			// Ringtone mode with the speaker on for the incoming ring. Answering later routes
			// audio through disableSpeaker.
			audioManager.setMode(AudioManager.MODE_RINGTONE);
			audioManager.setSpeakerphoneOn(true);
			ringtone = RingtoneManager.getRingtone(this, ringUri);
			if (ringtone != null) // a phone with no ringtone set has none to play
				ringtone.play();
		}
	}

	/**
	 * 保存通话记录到数据库
	 */
	final void saveCallRecord() {
		// An outgoing call is recorded as a sent message to username, an incoming one as a
		// received message from username.
		EMMessage message = null; // 存储通信的状态记录(通信状态各不相同)
		//呼出
		if (!comingcall) {
			message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			//setReceipt: 发送消息到谁...
			message.setReceipt(username); //需要把电话记录  存储到数据库中,方便查看
		} else {
			//呼入
			message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
			//from: 从哪一个接收的消息...
			message.setFrom(username);
		}
		TextMessageBody txtBody = null;
		// For example, a NORMAL call whose chronometer showed "00:42" gets the body 通话时长 00:42.
		// Only NORMAL uses callDuration.
		switch (callStatus) {
		case NORMAL: // 正常通过
			txtBody = new TextMessageBody("通话时长 " + callDuration);
			break;
		case REFUESD: // 已拒绝(拒绝别人的电话)
			txtBody = new TextMessageBody("已拒绝");
			break;
		case BEREFUESD: // 对方已拒接(自己拨打电话,人家给拒接了)
			txtBody = new TextMessageBody("对方已拒绝");
			break;
		case UNANSWERED: // 未接听
			txtBody = new TextMessageBody("未接听");
			break;
		case OFFLINE: 	//对方不在线
			txtBody = new TextMessageBody("对方不在线");
			break;
		case NORESPONSE: //对方未接听
			txtBody = new TextMessageBody("对方未接听");
			break;
		case BUSY: //对方正在通话中
			txtBody = new TextMessageBody("对方正在通话中");
			break;
		default:
			txtBody = new TextMessageBody("已取消");
		}
		message.setAttribute("is_voice_call", true); //标记这条消息是一条通话记录
		message.addBody(txtBody); // 添加内容
		message.setMsgId(messageId); // 为这条消息设置主键
		EMChatManager.getInstance().saveMessage(message, false); // 保存这条消息进数据库
	}

	/**
	 * 注册语音通话的状态变化监听
	 */
	void registerCallStateListener() {
		EMChatManager.getInstance().addVoiceCallStateChangeListener(
				new CallStateChangeListener(this));
	}

	/**
	 * 设置成扬声器模式
	 */
	public void enableSpeaker() {
		// Uses a fresh AudioManager rather than the field, turns the speakerphone on only if it is
		// off, then sets communication mode. Any exception is printed and ignored.
		try {
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			if (!audioManager.isSpeakerphoneOn())
				audioManager.setSpeakerphoneOn(true);
			audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 *  关闭扬声器转成听筒
	 */
	public void disableSpeaker() {
		// Mirrors enableSpeaker with the speaker off. Both end in MODE_IN_COMMUNICATION, so only
		// the speakerphone state differs between them.
		try {
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			if (audioManager != null) {
				if (audioManager.isSpeakerphoneOn())
					audioManager.setSpeakerphoneOn(false);
				audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 播放拨打电话的呼叫的声音
	 */
	final int playOutgoingSound() {
		// Returns -1 if anything throws, for example when soundPool is null on an incoming call;
		// otherwise it returns the stream id from SoundPool.play.
		int returnID = -1;
		try {
			//得到  && 设置音量
			float max = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_RING);
			float volume = audioManager
					.getStreamVolume(AudioManager.STREAM_RING);
			// Volume is the ring stream's current share of its maximum; for example, 5 of 7 gives
			// about 0.71 on both channels.
			float ratio = volume / max;
			audioManager.setMode(AudioManager.MODE_RINGTONE);
			// Ringtone mode but with the speakerphone off, unlike the incoming ring in onCreate.
			audioManager.setSpeakerphoneOn(false);
			//loop 设置成  无限循环
			returnID = soundPool.play(outgoing, ratio, ratio, 1, -1, 1);
		} catch (Exception e) {
		}
		return returnID;
	}

	@Override
	public void onBackPressed() {
		// Ends the call and saves a record at once, using callStatus as it stands and the
		// chronometer text as the duration, then closes the screen.
		EMChatManager.getInstance().endCall();//结束电话
		callDuration = chronometer.getText().toString();
		saveCallRecord();
		finish();
	}

	/**
	 * 按键的监听方法
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_mute: // 静音功能
			if (isMuteState) {
				// 切换成未静音状态
				muteImage.setImageResource(R.drawable.icon_mute_normal);
				audioManager.setMicrophoneMute(false);
				isMuteState = false;
			} else {
				// 切换成静音状态
				muteImage.setImageResource(R.drawable.icon_mute_on);
				audioManager.setMicrophoneMute(true);
				isMuteState = true;
			}
			break;
		case R.id.iv_handsfree: // 免提功能
			// Switches between enableSpeaker and disableSpeaker, keeping the icon and
			// isHandsfreeState in step.
			if (isHandsfreeState) {
				// 切换成关闭免提状态
				handsfreeImage.setImageResource(R.drawable.icon_speaker_normal);
				disableSpeaker();
				isHandsfreeState = false;
			} else {
				handsfreeImage.setImageResource(R.drawable.icon_speaker_on);
				enableSpeaker();
				isHandsfreeState = true;
			}
			break;
		case R.id.btn_hangup_call: // 挂电话事件的监听
			//停止播放呼叫声音
			if (soundPool != null)
				soundPool.stop(streamID);
			//挂电话
			isRefused = true;
			// Saving the record and finishing happen here only when endCall throws.
			try {
				EMChatManager.getInstance().endCall();
			} catch (Exception e) {
				e.printStackTrace();
				saveCallRecord();
				finish();
			}
			break;
		case R.id.btn_refuse_call:// 拒接电话 
			//ringtone手机自带的!
			if (ringtone != null)
				ringtone.stop();
			// If rejectCall throws, the record is saved as REFUESD and the screen finishes at
			// once. Either way, callStatus ends as REFUESD.
			try {
				EMChatManager.getInstance().rejectCall();//告诉别人,拒绝电话了
			} catch (Exception e1) {
				e1.printStackTrace();
				callStatus = CallStatus.REFUESD;
				saveCallRecord();
				finish();
			}
			callStatus = CallStatus.REFUESD; //拒接
			break;
		case R.id.btn_answer_call: // 接电话
			// Swaps the incoming-call buttons for hang-up and the voice controls, stops the
			// ringtone and moves audio off the speaker before answering.
			comingBtnContainer.setVisibility(View.INVISIBLE);
			hangupBtn.setVisibility(View.VISIBLE);
			voiceControlLayout.setVisibility(View.VISIBLE);
			if (ringtone != null)
				ringtone.stop(); 
			disableSpeaker();
			// answerCall is invoked only for incoming calls. A failure saves a record with the
			// current callStatus and finishes.
			if (comingcall) {
				try {
					ANSWERED = true;
					EMChatManager.getInstance().answerCall();
				} catch (Exception e) {
					e.printStackTrace();
					saveCallRecord();
					finish();
				}
			}
		default:
			break;
		}
	}

	/**
	 * 释放电话通信资源
	 */
	@Override
	protected void onDestroy() {
		// soundPool is null for incoming calls and ringtone for outgoing ones, which is why each
		// is checked.
		if (soundPool != null) {
			soundPool.release();
		}
		if (ringtone != null && ringtone.isPlaying()) {
			ringtone.stop();
		}
		audioManager.setMode(AudioManager.MODE_NORMAL); //重置为正常模式
		// The mute button changes the system microphone state, so a mute still on when the screen
		// closes is undone here.
		audioManager.setMicrophoneMute(false);
		super.onDestroy();
	}

}
